package com.zz.microanswer;

import com.zz.microanswer.core.user.login.bean.UserInforBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The other side of a one-to-one chat: a second user on the chat server stand-in, speaking its
 * protocol (stubs/stubserver/ChatServer.java) over its own socket. It acknowledges what it is sent
 * and keeps it.
 */
public final class ChatPeer extends LinePeer {
    public final UserInforBean user;
    private final List<JSONObject> received = new ArrayList<>();

    public ChatPeer(UserInforBean user) throws Exception {
        super(StubServers.chat.host());
        this.user = user;
        send(base(101));
        listen("chat-peer");
    }

    private JSONObject base(int type) throws Exception {
        return new JSONObject().put("type", type).put("uid", user.uid).put("sid", user.sid);
    }

    /**
     * Sends a chat message (type 103) to a user, as the app's MsgGenerater builds it; extra holds
     * more keys and values (e.g. "voiceSeconds", 2).
     */
    public void say(long to, int contentType, String content, Object... extra) throws Exception {
        long a = Math.min(to, user.uid);
        long b = Math.max(to, user.uid);
        JSONObject frame = base(103).put("targetUserId", to).put("content", content).put("contentType", contentType)
                .put("messageId", UUID.randomUUID().toString()).put("shareId", 0).put("shareUid", 0)
                .put("conversationId", "1-" + a + "-" + b).put("appName", "paomian");
        for (int i = 0; i < extra.length; i += 2) {
            frame.put((String) extra[i], extra[i + 1]);
        }
        send(frame);
    }

    /** Uploads a file as this user (e.g. micro/uploadAudio, field uploadAudio); gives its url. */
    public String upload(String action, String field, String filename, byte[] data) throws Exception {
        return api(action, field, new Object[]{filename, data}).getString("url");
    }

    /**
     * Asks the API server as this user; values are texts, or {filename, bytes} for a file. Gives
     * the answer's data.
     */
    public JSONObject api(String action, Object... keyValues) throws Exception {
        return api(user, action, keyValues);
    }

    /** Asks the API server as a user, as api(action, keyValues) does. */
    public static JSONObject api(UserInforBean user, String action, Object... keyValues) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", String.valueOf(user.uid)).addFormDataPart("sid", user.sid);
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] instanceof Object[]) {
                Object[] file = (Object[]) keyValues[i + 1];
                body.addFormDataPart((String) keyValues[i], (String) file[0],
                        RequestBody.create(MediaType.parse("application/octet-stream"), (byte[]) file[1]));
            } else {
                body.addFormDataPart((String) keyValues[i], String.valueOf(keyValues[i + 1]));
            }
        }
        Request request = new Request.Builder().url(StubServers.api.baseUrl() + action).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject answer = new JSONObject(response.body().string());
            if (answer.optInt("code") != 0) {
                throw new IllegalStateException(answer.toString());
            }
            return answer.optJSONObject("data");
        }
    }

    @Override
    void onFrame(JSONObject f) throws Exception {
        if (f.has("randId")) {
            send(base(106).put("messageType", String.valueOf(f.optInt("type"))).put("randId", f.optString("randId")));
        }
        synchronized (received) {
            received.add(f);
        }
    }

    /** The server's answers (type 105) to this user's frames of a type, e.g. 103 for messages. */
    public List<JSONObject> answers(int messageType) {
        List<JSONObject> m = new ArrayList<>();
        synchronized (received) {
            for (JSONObject f : received) {
                if (f.optInt("type") == 105 && f.optInt("messageType") == messageType) {
                    m.add(f);
                }
            }
        }
        return m;
    }
}
