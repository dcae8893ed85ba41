// Stand-in for the Getui push SDK's message-receiving service base. With no push server here the
// one message it delivers is the client id PushManager made.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GTIntentService extends IntentService {
    static final String EXTRA_CLIENT_ID = "clientid";

    public GTIntentService() {
        super("GTIntentService");
    }

    /**
     * The SDK's base class also has callbacks for payload messages, online state and command
     * results; this stub has only this one.
     */
    public abstract void onReceiveClientId(Context context, String clientId);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_CLIENT_ID)) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
        }
    }
}
