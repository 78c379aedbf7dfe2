/*
 * Bundles a BroadcastReceiver with its IntentFilter, an enabled flag that starts true, and an
 * optional Handler and action string, both null by default.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;

public class ReceiverHolder {

    public final BroadcastReceiver receiver;
    public final IntentFilter intentFilter = new IntentFilter();
    public boolean enabled = true;
    public Handler handler = null;
    public String action = null;

    public ReceiverHolder(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }

}
