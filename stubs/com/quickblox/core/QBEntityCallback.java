// Stand-in for the call service's request callback (QuickBlox QBEntityCallback): onSuccess with the result, onError.
package com.quickblox.core;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;

/**
 * Not generic, unlike QuickBlox's QBEntityCallback<T>.
 */
public interface QBEntityCallback {
    void onSuccess(Object result, Bundle bundle);

    void onError(QBResponseException e);
}
