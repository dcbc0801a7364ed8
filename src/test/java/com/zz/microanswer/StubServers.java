package com.zz.microanswer;

import com.zz.microanswer.http.NetworkConfig;

import stubserver.ApiServer;
import stubserver.ChatServer;

/**
 * Points the app at its servers on this machine, as the app's own server switch does (NetworkConfig's
 * static fields): the system properties app.api (e.g. http://127.0.0.1:8089/) and app.chat (e.g.
 * 127.0.0.1:9501) name running ones; without them the stand-in servers of stubs/stubserver are started
 * here, once per JVM.
 */
public final class StubServers {
    public static ApiServer api;
    public static ChatServer chat;

    private StubServers() {
    }

    public static synchronized void pointAppAtThisMachine() throws Exception {
        String apiBase = System.getProperty("app.api");
        String chatHost = System.getProperty("app.chat");
        if (apiBase == null && api == null) {
            api = ApiServer.start(0);
        }
        if (chatHost == null && chat == null) {
            chat = ChatServer.start(0);
        }
        NetworkConfig.COMMAN_NET_API = apiBase != null ? apiBase : api.baseUrl();
        NetworkConfig.COMMON_CHAT_API = chatHost != null ? chatHost : chat.host();
    }
}
