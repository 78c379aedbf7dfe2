/*
 * Cancels the home screen's pending ad delay timer, launches SelectAge_User, and then shows medAd.
 */
package app.randomchat.handlers;

import com.talbelix.randomchat.strangervideocall.HomeItemClickListener;
import com.talbelix.randomchat.strangervideocall.SelectAge_User;

import app.randomchat.handlers.dialogs.AdDialogs.AdDelayTimer;

public class MainScreenAdRunnable implements Runnable {

    public final HomeItemClickListener host;

    public MainScreenAdRunnable(HomeItemClickListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        AdDelayTimer timer = host.screen.resourceHolder;
        if (timer != null) {
            timer.cancel();
        }
        // Navigation happens before medAd is shown and does not wait for it, unlike the
        // interstitial runnables.
        SelectAge_User.launch(host.screen);
        host.screen.medAd.show(host.screen);
    }
}
