/*
 * Keeps the signed-in user's record in memory as one shared instance, built lazily by getInstance.
 * initUserInfo reads the first row of the local user table through UserDaoHelper and parses its
 * JSON text into a UserInforBean. When the uid is nonzero, it also opens the chat database for
 * that uid. The getters run initUserInfo whenever their field is still null, so callers never need
 * to load first. With an empty table they fall back to null, 0 or an empty string. The download,
 * verify-status and auth flags live only in memory and are changed only by their setters.
 */
package com.zz.microanswer.core.common;

import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.db.app.bean.UserBean;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatDBHelper;
import com.zz.microanswer.utils.GsonUtils;

public class UserInfoManager {

    private static UserInfoManager instance;
    private UserBean userBean;
    private UserInforBean userInforBean;

    private int verityStatus = 0;
    /**
     * Nonzero means verified. isValidation reports exactly this test.
     */
    private int verifyAuth = 0;//是否认证
    private boolean isDownloading = false;

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static UserInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the user table is empty, because initUserInfo then leaves the field unset.
     */
    public UserInforBean getUserInforBean() {
        if (userInforBean == null) {
            initUserInfo();
        }
        return userInforBean;
    }

    public void setUserInforBean(UserInforBean userInforBean) {
        this.userInforBean = userInforBean;
    }

    /**
     * Logged in means a parsed bean with a nonzero uid. A bean that is present with uid 0 is not
     * reloaded, because loading runs only while the field is null.
     */
    public boolean isLogin() {
        if (userInforBean == null) {
            initUserInfo();
        }
        return userInforBean != null && userInforBean.uid != 0;
    }

    public long getUid() {
        if (userInforBean == null) {
            initUserInfo();
        }
        return userInforBean != null ? userInforBean.uid : 0;
    }

    public String getSid() {
        if (userInforBean == null) {
            initUserInfo();
        }
        return userInforBean != null ? userInforBean.sid : "";
    }

    /**
     * Expects the table to already hold a row, since it overwrites the JSON of row 0 in place. It
     * then reads that row back and parses it, so the cached bean matches what was stored.
     */
    public void updateUserInfoDB(String jsonString) {
        UserBean userBean = UserDaoHelper.getInstance().findAll().get(0);
        userBean.setUserInfo(jsonString);
        UserDaoHelper.getInstance().update(userBean);

        UserBean userBean2 = UserDaoHelper.getInstance().findAll().get(0);
        UserInforBean userInforBean = GsonUtils.getInstance().fromBean(userBean2.getUserInfo(), UserInforBean.class);
        setUserInforBean(userInforBean);
    }

    /**
     * Does nothing on an empty table and keeps the current fields. Note that the cached userBean
     * here is the row, while updateUserInfoDB only refreshes userInforBean.
     */
    public void initUserInfo() {
        boolean isEmpty = UserDaoHelper.getInstance().isEmpty();
        if (!isEmpty) {
            userBean = UserDaoHelper.getInstance().findAll().get(0);
            if (userBean != null) {
                UserInforBean userInforBean = GsonUtils.getInstance().fromBean(userBean.getUserInfo(), UserInforBean.class);
                // getInstance() returns this same object here, so this is the same as calling
                // setUserInforBean directly.
                getInstance().setUserInforBean(userInforBean);
                // The chat database is keyed by the uid as a decimal string, so uid 42 opens "42".
                // Uid 0 opens nothing.
                if (userInforBean.uid != 0) {
                    ChatDBHelper.getInstance().initChatDatabase(userInforBean.uid + "");
                }
            }
        }
    }


    public UserBean getUserBean() {
        if (userBean == null) {
            initUserInfo();
        }
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }


    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public void setVerityStatus(int verityStatus) {
        this.verityStatus = verityStatus;
    }

    public int getVerityStatus() {
        return verityStatus;
    }

    /**
     * Reads the static instance directly, so getInstance() must have run at least once before this
     * is called.
     */
    public static boolean isValidation() {
        return instance.verifyAuth != 0;
    }


    public int getVerifyAuth() {
        return verifyAuth;
    }


    public void setVerifyAuth(int verifyAuth) {
        this.verifyAuth = verifyAuth;
    }
}
