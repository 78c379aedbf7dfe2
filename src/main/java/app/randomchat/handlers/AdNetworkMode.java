/*
 * Declaration order gives ordinals 0, 1 and 2, matching the stored values.
 */
package app.randomchat.handlers;

/**
 * Which ad network a screen uses, from the stored "ad_type_*" values: 0 FAN_WATERFALL, 1 ADX_WATERFALL,
 * 2 MEDIATION_NETWORK.
 */
public enum AdNetworkMode {
    FAN_WATERFALL, ADX_WATERFALL, MEDIATION_NETWORK
}
