// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): messages and groups are held in memory, callbacks are answered, no network.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

/** The one client: who is logged in, and the managers. Callbacks come on the main thread. */
public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final EMChatManager mChatManager = new EMChatManager(this);
    private final EMGroupManager mGroupManager = new EMGroupManager(this);
    private final EMPushManager mPushManager = new EMPushManager(this);
    private volatile String mCurrentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Any non-empty user name and password log in. */
    public void login(final String userName, String password, final EMCallBack callback) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(EMError.INVALID_USER_NAME, "empty user name or password");
                }
            });
            return;
        }
        mCurrentUser = userName;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public void logout(boolean unbindToken) {
        mCurrentUser = null;
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        logout(unbindToken);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public boolean isLoggedInBefore() {
        return mCurrentUser != null;
    }

    public boolean isConnected() {
        return mCurrentUser != null;
    }

    public String getCurrentUser() {
        return mCurrentUser;
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }

    public EMGroupManager groupManager() {
        return mGroupManager;
    }

    public EMPushManager pushManager() {
        return mPushManager;
    }

    void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    /** The logged-in user; throws USER_NOT_LOGIN when there is none. */
    String checkLogin() throws HyphenateException {
        String user = mCurrentUser;
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return user;
    }
}
