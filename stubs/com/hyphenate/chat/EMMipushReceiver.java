// Stand-in for the Hyphenate SDK's Xiaomi push receiver (the served Hyphenate build has none): with no
// Xiaomi push service, no notice arrives; an intent that carries a MiPushMessage counts as a click.
package com.hyphenate.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;

public class EMMipushReceiver extends BroadcastReceiver {

    /** The Serializable MiPushMessage extra of a clicked notice. */
    public static final String EXTRA_MESSAGE = "mipush_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message != null) {
            onNotificationMessageClicked(context, message);
        }
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
