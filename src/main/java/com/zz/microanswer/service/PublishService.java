/*
 * Passes publish commands from start intents to PublishDynamicHelper and restarts pending
 * publishing when the network comes back. It registers with the default EventBus in onCreate and
 * unregisters in onDestroy. Each intent carries one action: "deleteAll" clears everything, cancels
 * requests tagged 1540 and stops the service; a nonzero "delete" id removes one entry; otherwise
 * the intent is turned into a PublishDynamicBean and added.
 */
package com.zz.microanswer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zz.microanswer.core.discover.bean.PublishDynamicBean;
import com.zz.microanswer.core.discover.publish.helper.PublishDynamicHelper;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.NetChangeBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发表动态服务
 * 具体业务由 {@link PublishDynamicHelper} 介入处理
 */
public class PublishService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Delivered on the main thread; only events reporting an available network restart publishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netChange(NetChangeBean netChangeBean) {
        if (netChangeBean.isAvaiable) {
            PublishDynamicHelper.getInstance().reStart();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The isRegistered check keeps a repeated onCreate from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getBooleanExtra("deleteAll", false)) {
                PublishDynamicHelper.getInstance().deleteAll();
                NetworkManager.getInstance().cancelRequestCall(1540);
                stopSelf();
            } else if (intent.getLongExtra("delete", 0) != 0) {
                PublishDynamicHelper.getInstance().delete(intent.getLongExtra("delete", 0));
            } else {
                PublishDynamicHelper.getInstance().add(PublishDynamicBean.getInstance(intent));
            }
        }
        // Not sticky, so the system does not recreate the service with a null intent after killing
        // it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
