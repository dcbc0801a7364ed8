// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): messages and groups are held in memory, callbacks are answered, no network.
package com.hyphenate.chat;

import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sent messages are kept in memory by id. A send is answered on the main thread: onSuccess, or
 * onError with USER_NOT_LOGIN, or GROUP_NOT_JOINED for a group the sender is not in.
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
        final int error;
        if (user == null) {
            error = EMError.USER_NOT_LOGIN;
        } else if (message.getChatType() == EMMessage.ChatType.GroupChat
                && !mClient.groupManager().isMember(message.getTo(), user)) {
            error = EMError.GROUP_NOT_JOINED;
        } else {
            error = 0;
            synchronized (this) {
                mMessages.put(message.getMsgId(), message);
            }
        }
        final Runnable answer = new Runnable() {
            @Override
            public void run() {
                EMCallBack callback = message.getMessageStatusCallback();
                if (callback == null) {
                    return;
                }
                if (error == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(error, error == EMError.USER_NOT_LOGIN ? "not logged in" : "not in the group");
                }
            }
        };
        final Thread sender = Thread.currentThread();
        if (sender == Looper.getMainLooper().getThread()) {
            mClient.post(answer);
            return;
        }
        // The SDK answers after the upload, when the app's sending thread has long stored its
        // message: a send from a worker thread is answered once that thread is done.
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

    /** With no server behind the stand-in, no message arrives for the listeners. */
    public void addMessageListener(EMMessageListener listener) {
        mListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        mListeners.remove(listener);
    }
}
