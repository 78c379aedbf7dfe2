/*
 * Three speed settings, with ordinals in the order normal, fast, slow.
 */
package app.ui.mode;

public enum SpeedMode {
    NORMAL, FAST, SLOW,;
}
