package com.zz.microanswer.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zz.microanswer.Host;
import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.UserSelfDynamicBean;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.service.PublishService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** What the app keeps going while it runs: a post that failed for want of network goes when it returns. */
@RunWith(RobolectricTestRunner.class)
public class MaApplicationTest {

    private static void network(ConnectivityManager cm, boolean up) {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void postWaitingForTheNetworkIsSentWhenItReturns() throws Exception {
        final UserInforBean me = TestApp.logIn();
        final Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        String server = NetworkConfig.COMMAN_NET_API;

        // the network drops: nothing answers
        network(cm, false);
        NetworkConfig.COMMAN_NET_API = "http://127.0.0.1:1/";
        app.startService(new Intent(app, PublishService.class).putExtra("type", 0)
                .putExtra("content", "雨停了").putExtra("sendTime", System.currentTimeMillis()));
        Host.runStartedServices();
        TestApp.waitFor("the failure", () -> app.getString(R.string.no_net_work).equals(ShadowToast.getTextOfLatestToast()));

        // it comes back
        NetworkConfig.COMMAN_NET_API = server;
        network(cm, true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        TestApp.waitFor("the post on the server", () -> {
            UserSelfDynamicBean mine = (UserSelfDynamicBean) TestApp.reply(
                    cb -> UserManager.getUserDynamicData(cb, me.uid + "", 0L, 0, "", true)).getData();
            return mine.shareList.size() == 1 && "雨停了".equals(mine.shareList.get(0).content);
        });
    }
}
