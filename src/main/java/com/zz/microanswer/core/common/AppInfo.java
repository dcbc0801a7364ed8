/*
 * Gathers device and app facts for requests and UI. addCommanParams builds the common request
 * parameters from getDid, getDevice, getVersion, getAppVersionCode and UserInfoManager's login
 * state, then merges them into the caller's map. The device id and the module switches are kept
 * through SPUtils, and package data is read from PackageManager on every call. Each Context comes
 * from MaApplication.getGloablContext, so the non-static methods need MaApplication.onCreate to
 * have run first; getNavigationBarHeight takes its own Context.
 */
package com.zz.microanswer.core.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.SPUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 应用和设备信息, 以及每个请求都带的公共参数.
 */
public class AppInfo {
    private static final String KEY_DID = "key_device_id";
    private static final String KEY_APP_MODULE = "key_app_module";
    private static AppInfo instance;
    private String did;

    /**
     * 服务器下发的模块开关, 首页头部据此显示找群组 / 话题入口
     */
    public static class AppModule {
        // "searchGroup" 时显示找群组
        public String group;
        // "topic" 时显示话题
        public String game;
    }

    /**
     * Lazily created singleton. Its only per-instance state is the cached did.
     */
    public static AppInfo getInstance() {
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) {
                    instance = new AppInfo();
                }
            }
        }
        return instance;
    }

    private Context getContext() {
        return MaApplication.getGloablContext();
    }

    /**
     * 加入公共参数: did, os, device, appVersion, versionCode, 登录后再加 uid 和 sid.
     * 请求自己已有的同名参数不会被覆盖.
     */
    public void addCommanParams(Map<String, String> params) {
        // Existing keys win. For example, params already holding "uid"="5" keeps "5" even when the
        // logged-in uid is 9. The LinkedHashMap adds the missing keys in the order listed here.
        Map<String, String> common = new LinkedHashMap<>();
        common.put("did", getDid());
        common.put("os", "android");
        common.put("device", getDevice());
        common.put("appVersion", getVersion());
        common.put("versionCode", String.valueOf(getAppVersionCode()));
        // A logged-out request gets only the five keys above.
        if (UserInfoManager.getInstance().isLogin()) {
            common.put("uid", String.valueOf(UserInfoManager.getInstance().getUid()));
            common.put("sid", UserInfoManager.getInstance().getSid());
        }
        for (Map.Entry<String, String> entry : common.entrySet()) {
            if (!params.containsKey(entry.getKey())) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 设备标识: 第一次取 ANDROID_ID (取不到时随机生成), 之后从本地读取
     */
    public String getDid() {
        // Three levels: the field, then the stored preference, then ANDROID_ID, or a 32-character
        // dashless random UUID when that is empty. Once stored, later calls and later processes
        // read the same id.
        if (TextUtils.isEmpty(did)) {
            did = SPUtils.getShareData(KEY_DID);
            if (TextUtils.isEmpty(did)) {
                did = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(did)) {
                    did = UUID.randomUUID().toString().replace("-", "");
                }
                SPUtils.putShareData(KEY_DID, did);
            }
        }
        return did;
    }

    public String getDevice() {
        // Gives "" instead of null, so the device parameter always has a value.
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * 版本名, 取不到时为 ""
     */
    public String getVersion() {
        PackageInfo info = getPackageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * 版本号, 取不到时为 -1
     */
    public int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        // With no package info the parameter is sent as "-1".
        return info != null ? info.versionCode : -1;
    }

    private PackageInfo getPackageInfo() {
        try {
            // Queried again on each call, so one addCommanParams makes two PackageManager lookups.
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public int getScreenWidth() {
        // Pixel sizes from the current display metrics, so width and height swap when the
        // orientation changes.
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 模块开关随 version/index 的回复下发, 存在本地, 之后建的首页头部按它显示
     */
    public AppModule getAppModule() {
        // A missing or empty value gives null, and callers must handle it. setAppModule(null)
        // stores "", which reads back here as null.
        String json = SPUtils.getShareData(KEY_APP_MODULE);
        return TextUtils.isEmpty(json) ? null : GsonUtils.getInstance().fromBean(json, AppModule.class);
    }

    public void setAppModule(AppModule appModule) {
        SPUtils.putShareData(KEY_APP_MODULE, appModule == null ? "" : GsonUtils.getInstance().generateJson(appModule));
    }

    /**
     * 虚拟导航栏高度, 没有导航栏时为 0
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // If the flag resource isn't found (id 0), this check is skipped and the height resource
        // alone decides.
        int showId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (showId > 0 && !resources.getBoolean(showId)) {
            return 0;
        }
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
