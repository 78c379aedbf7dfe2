/*
 * Both outcomes are empty, so a subclass overrides only the one it needs; an outcome that is not
 * overridden is dropped without notice.
 */
package app.randomchat.handlers.session;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

/**
 * Call-service callback whose answers do nothing unless a subclass handles them.
 */
public class BaseCallback implements QBEntityCallback {

    @Override
    public void onSuccess(Object result, Bundle bundle) {
    }

    @Override
    public void onError(QBResponseException e) {
    }
}
