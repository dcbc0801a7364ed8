package com.zz.microanswer;

import com.hyphenate.chat.EMClient;
import com.zz.microanswer.http.NetworkConfig;

import stubserver.ApiServer;
import stubserver.ChatServer;
import stubserver.ImRelay;

/**
 * Points the app at its servers on this machine, as the app's own server switch does (NetworkConfig's
 * static fields, and the IM SDK stand-in's EMClient.RELAY): the system properties app.api (e.g.
 * http://127.0.0.1:8089/), app.chat (e.g. 127.0.0.1:9501) and app.im (e.g. 127.0.0.1:5222) name running
 * ones; without them the stand-in servers of stubs/stubserver are started here, once per JVM.
 */
public final class StubServers {
    public static ApiServer api;
    public static ChatServer chat;
    public static ImRelay im;

    private StubServers() {
    }

    public static synchronized void pointAppAtThisMachine() throws Exception {
        String apiBase = System.getProperty("app.api");
        String chatHost = System.getProperty("app.chat");
        String imHost = System.getProperty("app.im");
        if (apiBase == null && api == null) {
            api = ApiServer.start(0);
        }
        if (chatHost == null && chat == null) {
            chat = ChatServer.start(0);
        }
        if (imHost == null && im == null) {
            im = ImRelay.start(0);
        }
        NetworkConfig.COMMAN_NET_API = apiBase != null ? apiBase : api.baseUrl();
        NetworkConfig.COMMON_CHAT_API = chatHost != null ? chatHost : chat.host();
        EMClient.RELAY = imHost != null ? imHost : im.host();
    }
}
