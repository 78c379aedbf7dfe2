/*
 * Builds a default AdRequest with no extras; createAdRequest only delegates, so both return a
 * fresh request on each call.
 */
package app.common.ads.request;

import com.google.android.gms.ads.AdRequest;

/**
 * The ad request every interstitial load uses.
 */
public class AdRequestProvider {

    public static AdRequest newAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static AdRequest createAdRequest() {
        return newAdRequest();
    }
}
