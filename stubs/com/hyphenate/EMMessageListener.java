// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): messages and groups are held in memory, callbacks are answered, no network.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/** Incoming messages; with no server behind the stand-in, none arrive. */
public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);
}
