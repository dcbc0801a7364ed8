package com.zz.microanswer.core.common;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/**
 * version/index 返回的最新版本信息
 */
public class VersionBean extends ResultBean<VersionBean> {
    // 最新版本号, 大于本地 versionCode 时提示更新
    public int versionCode;
    // 版本名
    public String version;
    // 更新说明, 每条一行
    public ArrayList<String> content = new ArrayList<>();
    // 是否强制更新
    public boolean force;
    // 安装包下载地址
    public String link;
    // 模块开关 (首页头部的找群组 / 话题入口)
    public AppInfo.AppModule appModule;
}
