/*
 * Sets up process-wide state once at launch. It stores this instance and its application Context
 * in statics for code that has no Context at hand, attaches the preference and chat-database
 * helpers to that Context, then registers a connectivity receiver and Activity lifecycle
 * callbacks. Only those callbacks change the two counters, so they count from the first Activity
 * created after onCreate. getProxy creates the video proxy on first use and keeps it on the
 * instance.
 */
package com.zz.microanswer.common;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.danikula.videocache.HttpProxyCacheServer;
import com.zz.microanswer.db.chat.helper.ChatDBHelper;
import com.zz.microanswer.http.bean.NetChangeBean;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用的 Application: 提供全局 Context, 统计存活和前台的 Activity 数, 持有视频缓存代理,
 * 网络状态变化时发出 NetChangeBean (发表服务和各页面据此重试).
 */
public class MaApplication extends Application {
    private static MaApplication instance;
    private static Context gloablContext;
    // 存活的 Activity 数
    private int activityCount = 0;
    // 处于 resumed 状态的 Activity 数, 为 0 表示应用在后台
    private int resumed = 0;
    private HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        // The statics are assigned first; getInstance and getGloablContext return null until this
        // line has run.
        instance = this;
        gloablContext = getApplicationContext();
        SPUtils.getInstances().attach(gloablContext);
        ChatDBHelper.getInstance().setContext(gloablContext);
        // 网络变化时通知 NetChangeBean (发布服务、首页等据此重试), 网络恢复时另发 net / NET_GET_BACK
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast checks the network again instead of reading the intent. So a
                // switch from Wi-Fi to mobile data posts available=true and also another
                // NET_GET_BACK event.
                boolean available = NetUtils.checkNetWork(context);
                EventBus.getDefault().post(new NetChangeBean(available));
                if (available) {
                    EventBus.getDefault().post(new Event(EventSource.NET, EventSource.NET_GET_BACK, true));
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Incremented on create and decremented on destroy. For example, MainActivity with
                // a chat page on top gives 2, and pressing back from the chat gives 1.
                activityCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // When moving between activities, the old one pauses before the new one resumes.
                // resumed therefore drops to 0 for a moment, and a read taken then looks like the
                // app is in the background.
                resumed++;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumed--;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityCount--;
            }
        });
    }

    public static MaApplication getInstance() {
        return instance;
    }

    public static Context getGloablContext() {
        return gloablContext;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public int getResumed() {
        return resumed;
    }

    /**
     * 视频边下边播的本地代理, 第一次使用时创建
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        // Any Context of this process works, because it is turned into the Application. The first
        // call builds the proxy with the Application as its Context, and later calls return that
        // same object.
        MaApplication app = (MaApplication) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }
}
