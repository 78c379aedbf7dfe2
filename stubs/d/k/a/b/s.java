// Stand-in for the call service's request performer (shrunk name): does its work at once and answers the callback on the main Looper.
package d.k.a.b;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public abstract class s {
    /** The service's stored settings (user and room values); set by whoever initialises the service. */
    public static SharedPreferences a;

    /** The signed-in user, or null. */
    public static QBUser b() {
        return QBUsers.current;
    }

    protected abstract Object perform() throws QBResponseException;

    /** Runs the request; a null callback drops the answer. */
    public void performAsync(final QBEntityCallback callback) {
        Runnable answer;
        try {
            final Object result = perform();
            answer = new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result, new Bundle());
                }
            };
        } catch (final QBResponseException e) {
            answer = new Runnable() {
                @Override
                public void run() {
                    callback.onError(e);
                }
            };
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(answer);
        }
    }
}
