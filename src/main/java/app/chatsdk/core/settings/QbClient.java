package app.chatsdk.core.settings;

import android.content.Context;

import d.k.a.b.s;

/**
 * Settings of the call service: the application's credentials and its stored values.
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
        // The service keeps its stored values (user and room) in the app's preferences
        s.a = context.getSharedPreferences("VideoChatApp", Context.MODE_PRIVATE);
    }
}
