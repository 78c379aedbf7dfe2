package d.c.a.a;

import com.google.android.gms.ads.AdRequest;

import app.common.ads.request.AdRequestProvider;

/**
 * The app's string building helpers and its ad request.
 */
public class a_2 {

    public static AdRequest Q() {
        return AdRequestProvider.newAdRequest();
    }

    public static String k(String first, String second) {
        return first + second;
    }

    public static StringBuilder v(String start) {
        return new StringBuilder(start);
    }
}
