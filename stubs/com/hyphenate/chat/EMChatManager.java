// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): messages go through the IM relay stand-in (stubs/stubserver/ImRelay), groups are held in memory.
package com.hyphenate.chat;

import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends messages through the relay (RelayConnection) and keeps them in memory by id; a send is
 * answered on the main thread once the relay has taken it: onSuccess, or onError with
 * USER_NOT_LOGIN, or GROUP_NOT_JOINED (without asking the relay) for a group the sender is not in.
 * What the relay hands over goes to the listeners on the connection's reader thread.
 */
public class EMChatManager {

    private final EMClient mClient;
    private final Map<String, EMMessage> mMessages = new HashMap<>();
    private final List<EMMessageListener> mListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        mClient = client;
    }

    public void sendMessage(final EMMessage message) {
        String user = mClient.getCurrentUser();
        RelayConnection connection = mClient.connection();
        final int error;
        if (user == null || connection == null) {
            error = EMError.USER_NOT_LOGIN;
        } else if (message.getChatType() == EMMessage.ChatType.GroupChat
                && !mClient.groupManager().isMember(message.getTo(), user)) {
            error = EMError.GROUP_NOT_JOINED;
        } else {
            synchronized (this) {
                mMessages.put(message.getMsgId(), message);
            }
            connection.send(message, Thread.currentThread());
            return;
        }
        final Runnable answer = new Runnable() {
            @Override
            public void run() {
                EMCallBack callback = message.getMessageStatusCallback();
                if (callback != null) {
                    callback.onError(error, error == EMError.USER_NOT_LOGIN ? "not logged in" : "not in the group");
                }
            }
        };
        final Thread sender = Thread.currentThread();
        if (sender == Looper.getMainLooper().getThread()) {
            mClient.post(answer);
            return;
        }
        // a send from a worker thread is answered once that thread has stored its message
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    sender.join(2000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                mClient.post(answer);
            }
        }).start();
    }

    /** A message sent from here, by its id, or null. */
    public synchronized EMMessage getMessage(String msgId) {
        return mMessages.get(msgId);
    }

    public void addMessageListener(EMMessageListener listener) {
        mListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        mListeners.remove(listener);
    }

    /** A message from the relay: command messages to onCmdMessageReceived, the others to onMessageReceived. */
    void deliver(EMMessage message) {
        List<EMMessage> messages = Collections.singletonList(message);
        for (EMMessageListener listener : mListeners) {
            if (message.getType() == EMMessage.Type.CMD) {
                listener.onCmdMessageReceived(messages);
            } else {
                listener.onMessageReceived(messages);
            }
        }
    }
}
