/*
 * Holds the interstitial's loading dialog; each show applies the current active flag as the
 * cancelable setting.
 */
package app.randomchat.handlers.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialogs shown around interstitial ads.
 */
public class AdDialogs {

    /**
     * The "loading ad" dialog shown while an interstitial waits to be shown; active says whether the
     * user may cancel it.
     */
    public static class AdDelayTimer extends ProgressDialog {
        public boolean active = true;

        public AdDelayTimer(Context context) {
            super(context);
            setMessage("Loading Ad...");
        }

        /**
         * start is only an alias for show.
         */
        public void start() {
            show();
        }

        @Override
        public void show() {
            // Applied on every show, so changing active before a later show takes effect then.
            setCancelable(active);
            super.show();
        }
    }
}
