package com.zz.microanswer;

import com.hyphenate.chat.EMClient;
import com.zz.microanswer.core.user.login.bean.UserInforBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Another user on the IM relay (stubs/stubserver/ImRelay.java), speaking its protocol over its own
 * socket: it logs in as the user, keeps the messages the relay hands it (answering "received") and
 * sends messages with the attributes the app's EmHelper gives its own.
 */
public final class ImPeer extends LinePeer {
    private final UserInforBean user;
    private final List<JSONObject> received = new ArrayList<>();

    public ImPeer(UserInforBean user) throws Exception {
        super(EMClient.RELAY);
        this.user = user;
        send(new JSONObject().put("op", "login").put("user", String.valueOf(user.uid)).put("password", user.sid));
        listen("im-peer");
    }

    /** Sends a message: chatType "Chat" or "GroupChat", type e.g. "TXT", a body such as {"text": ...}. */
    public void send(String chatType, Object to, String type, JSONObject body) throws Exception {
        JSONObject attributes = new JSONObject().put("nick", user.basicInfo.nick).put("avatar", "").put("shareId", 0).put("shareUid", 0);
        send(new JSONObject().put("op", "send").put("message", new JSONObject().put("id", UUID.randomUUID().toString())
                .put("type", type).put("chatType", chatType).put("from", String.valueOf(user.uid)).put("to", String.valueOf(to))
                .put("time", System.currentTimeMillis()).put("attributes", attributes).put("body", body)));
    }

    /** The messages received so far, in order. */
    public List<JSONObject> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The text message received with this text, or null. */
    public JSONObject text(String text) {
        for (JSONObject m : received()) {
            if ("TXT".equals(m.optString("type")) && text.equals(m.optJSONObject("body").optString("text"))) {
                return m;
            }
        }
        return null;
    }

    @Override
    void onFrame(JSONObject f) throws Exception {
        if ("message".equals(f.optString("op"))) {
            synchronized (received) {
                received.add(f.getJSONObject("message"));
            }
            send(new JSONObject().put("op", "received").put("id", f.getJSONObject("message").getString("id")));
        }
    }
}
