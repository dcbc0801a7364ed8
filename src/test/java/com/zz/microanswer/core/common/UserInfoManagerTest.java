/*
 * Shows that UserInfoManager takes the login state from the user row kept by UserDaoHelper.
 * Setting the in-memory bean to null makes it read the row back, as it would after a restart. Each
 * test starts with an empty user table and a reset chat helper, and closes the chat database
 * afterwards so the next test starts clean.
 */
package com.zz.microanswer.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatDBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The logged-in user is the first row of the app database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaApplication.class)
public class UserInfoManagerTest {

    @Before
    public void startLoggedOut() {
        // The helper needs the application context before a login can open a chat database.
        // isInitDB is cleared so that a login in this test initialises it again.
        ChatDBHelper.getInstance().setContext(RuntimeEnvironment.getApplication());
        ChatDBHelper.getInstance().isInitDB = false;
        // Empties the table so that a row left by an earlier test cannot make the user look logged
        // in.
        UserDaoHelper.getInstance().deleteAll();
        UserInfoManager.getInstance().setUserInforBean(null);
    }

    @After
    public void closeChatDatabase() {
        ChatDBHelper.getInstance().closeDB();
    }

    @Test
    public void storedUserIsLoggedInUntilLogout() {
        assertFalse(UserInfoManager.getInstance().isLogin());

        UserDaoHelper.getInstance().updateUserInfor(user(42, "s42"));
        // as after a restart: only the stored row is left
        UserInfoManager.getInstance().setUserInforBean(null);

        assertTrue(UserInfoManager.getInstance().isLogin());
        assertEquals(42, UserInfoManager.getInstance().getUid());
        assertEquals("s42", UserInfoManager.getInstance().getSid());
        assertTrue(ChatDBHelper.getInstance().isDatabaseOpen());
        // The database name is "chat_db_" plus the String hashCode of the uid's text. For example,
        // "42" is 52*31+50 = 1662, giving chat_db_1662.
        assertEquals("chat_db_" + "42".hashCode(), ChatDBHelper.getInstance().getDatabaseName());

        // logout, as the settings screen does it
        UserDaoHelper.getInstance().deleteAll();
        UserInfoManager.getInstance().setUserInforBean(null);
        ChatDBHelper.getInstance().closeDB();

        assertFalse(UserInfoManager.getInstance().isLogin());
        // With no row stored, getUid falls back to 0.
        assertEquals(0, UserInfoManager.getInstance().getUid());
    }

    @Test
    public void storedUserWithUidZeroIsLoggedOut() {
        UserDaoHelper.getInstance().updateUserInfor(user(0, "s0"));
        UserInfoManager.getInstance().setUserInforBean(null);

        // A stored row is not enough: a uid of 0 counts as logged out, the same value getUid gives
        // with nobody stored.
        assertFalse(UserInfoManager.getInstance().isLogin());
    }

    @Test
    public void nextLoginAndProfileUpdateReplaceTheStoredUser() {
        UserDaoHelper.getInstance().updateUserInfor(user(42, "s42"));
        UserDaoHelper.getInstance().updateUserInfor(user(43, "s43"));
        // The second save replaces the first instead of adding a row, so the table holds at most
        // one user.
        assertEquals(1, UserDaoHelper.getInstance().findAll().size());

        // updateUserInfoDB takes a JSON profile and rewrites the stored row, so the new sid
        // survives the reload below.
        UserInfoManager.getInstance().updateUserInfoDB("{\"uid\":43,\"sid\":\"new\"}");
        UserInfoManager.getInstance().setUserInforBean(null);

        assertEquals(43, UserInfoManager.getInstance().getUid());
        assertEquals("new", UserInfoManager.getInstance().getSid());
    }

    /**
     * Sets only uid and sid, the two fields these tests read back.
     */
    private static UserInforBean user(long uid, String sid) {
        UserInforBean user = new UserInforBean();
        user.uid = uid;
        user.sid = sid;
        return user;
    }
}
