// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): messages go through the IM relay stand-in (stubs/stubserver/ImRelay), groups are held in memory.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

/**
 * The one client: who is logged in, its connection to the relay, and the managers. Callbacks come on
 * the main thread.
 */
public class EMClient {

    /**
     * The relay's "host:port" (stubs/stubserver/ImRelay) that login connects to. The start and the
     * tests set it, as they set NetworkConfig's servers; while it is null, logins fail.
     */
    public static volatile String RELAY;

    private static final EMClient INSTANCE = new EMClient();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final EMChatManager mChatManager = new EMChatManager(this);
    private final EMGroupManager mGroupManager = new EMGroupManager(this);
    private final EMPushManager mPushManager = new EMPushManager(this);
    private volatile String mCurrentUser;
    private RelayConnection mConnection;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Connects to the relay and logs in there (the relay takes any non-empty user name and password).
     * The user counts as logged in at once; a login the relay refuses, or a relay that can't be
     * reached, logs out again and the callback hears the error. Sends wait for the login.
     */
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
        RelayConnection connection = new RelayConnection(this);
        synchronized (this) {
            if (mConnection != null) {
                mConnection.close(true);
            }
            mConnection = connection;
            mCurrentUser = userName;
        }
        connection.login(RELAY, userName, password, callback);
    }

    public void logout(boolean unbindToken) {
        synchronized (this) {
            if (mConnection != null) {
                mConnection.close(true);
            }
            mConnection = null;
            mCurrentUser = null;
        }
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

    /** The connection of the current login, or null. */
    synchronized RelayConnection connection() {
        return mConnection;
    }

    /** A login that failed ends, unless another one has come since. */
    synchronized void loginFailed(RelayConnection connection) {
        if (mConnection == connection) {
            mConnection = null;
            mCurrentUser = null;
        }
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
