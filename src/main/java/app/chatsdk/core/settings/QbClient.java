/*
 * Process-wide credential holder: getInstance always returns the one instance created at class
 * load, and init overwrites appId, authKey and authSecret on it; init never sets accountKey.
 */
package app.chatsdk.core.settings;

import android.content.Context;

/**
 * Settings of the call service: the application's credentials.
 */
public class QbClient {
    private static final QbClient instance = new QbClient();

    public String appId;
    public String authKey;
    public String authSecret;
    public String accountKey;

    public static QbClient getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String authKey, String authSecret) {
        this.appId = appId;
        this.authKey = authKey;
        this.authSecret = authSecret;
    }
}
