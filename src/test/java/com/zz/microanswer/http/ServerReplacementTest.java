/*
 * Runs the app's real login and discover requests against local servers that
 * StubServers.pointAppAtThisMachine sets up before each test. TestApp registers users and turns a
 * callback-style call into its single ResultBean, so each step reads like a direct call. One test
 * logs a registered phone user in again with the right password and then with a wrong one; the
 * other publishes a post and looks for it in the discover list.
 */
package com.zz.microanswer.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zz.microanswer.StubServers;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.user.login.bean.LoginRequestManager;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.http.bean.ResultBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own requests against the server replacement: accounts and posts. */
@RunWith(RobolectricTestRunner.class)
public class ServerReplacementTest {

    @Before
    public void servers() throws Exception {
        StubServers.pointAppAtThisMachine();
    }

    @Test
    public void registeredUserLogsInWithEncodedPasswordAndWrongOneIsRefused() throws Exception {
        final String phone = TestApp.newPhone();
        // Registers the phone with this password and returns the user the registration logged in,
        // whose uid and sid the later login is compared with.
        UserInforBean registered = TestApp.logIn(phone, "secret123");

        ResultBean ok = TestApp.reply(cb -> LoginRequestManager.requestLoginByPhone(cb, phone, "secret123", ""));
        assertEquals(0, ok.getResultCode());
        UserInforBean user = (UserInforBean) ok.getData();
        assertEquals(registered.uid, user.uid);
        // Each login yields a fresh sid, while the uid stays that of the registered account.
        assertNotEquals(registered.sid, user.sid);

        ResultBean wrong = TestApp.reply(cb -> LoginRequestManager.requestLoginByPhone(cb, phone, "secret124", ""));
        assertNotEquals(0, wrong.getResultCode());
        // A wrong password comes back as a result with a non-zero code and the server's message,
        // not as a failure.
        assertEquals("手机号或密码错误", wrong.getMessage());
    }

    @Test
    public void publishedPostIsListed() throws Exception {
        TestApp.logIn();
        // Send time in whole seconds.
        final long sendTime = System.currentTimeMillis() / 1000;
        ResultBean published = TestApp.reply(cb -> DiscoverFragmentManager.publish(cb, 0, 0, "", "第一条动态", sendTime, 1, 0));
        // The server's message is the assertion text, so a refused publish shows why it was
        // refused.
        assertEquals(published.getMessage(), 0, published.getResultCode());

        ResultBean listed = TestApp.reply(cb -> DiscoverFragmentManager.getDiscoverData(cb, "", 0L, 0, true));
        boolean found = false;
        for (DiscoverBean.DiscoverItem item : ((DiscoverBean) listed.getData()).shareList) {
            // The |= keeps found true once any item matches, whatever order the list comes back
            // in.
            found |= "第一条动态".equals(item.content);
        }
        assertTrue(found);
    }
}
