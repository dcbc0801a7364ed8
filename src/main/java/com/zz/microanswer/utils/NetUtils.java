/*
 * Answers connectivity questions from the active network reported by ConnectivityManager; each
 * query fetches it afresh, and no active network counts as disconnected.
 */
package com.zz.microanswer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated like having no active network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean checkNetWork(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前连接的类型 (ConnectivityManager.TYPE_WIFI 等), 没有连接时为 -1
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is not connected also gives -1, so isWiFiConnect is false
        // while WiFi is still connecting.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /**
     * 是否连着 WiFi
     */
    public static boolean isWiFiConnect(Context context) {
        return getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }
}
