package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the app's chat socket server (NetworkConfig.COMMON_CHAT_API, the peer of
 * DyPushService), which cannot be reached here. It shares its state (sessions, posts, likes,
 * follows, black lists) with ApiServer through Store.
 *
 * Wire protocol (what DyPushService speaks with it):
 * - TCP to 127.0.0.1. COMMON_CHAT_API holds "host" or "host:port"; without a port it is 9501.
 * - Each frame is one JSON object on one line, UTF-8, ending in '\n', both ways. Frames sent are
 *   the strings MsgGenerater / DynamicGenerale build (MsgManager.sendMsgToServer passes them on);
 *   each received line goes to MsgManager.parseMsgType, and the string it returns (if not null) is
 *   sent back as the acknowledgement.
 * - Right after connecting the client sends MsgGenerater.loginMsg() (type 101 with uid and sid).
 *   Answer {"type":105,"messageType":101,"result":0}; with an unknown session result is 2015 and the
 *   server closes the connection. Any other frame before a good login gets result 2015.
 * - 104 heartbeat: {"type":105,"messageType":104,"result":0}.
 * - 102 logout: {"type":105,"messageType":102,"result":0}, then the server closes the socket.
 * - 103 chat message (targetUserId, content, contentType, messageId, shareId, shareUid,
 *   conversationId, voiceSeconds...): answer {"type":105,"messageType":103,"result":0,"messageId",
 *   "conversationId"}; when it cannot be delivered result is 1010 with "message" (shown as a tip).
 *   The receiver gets the same frame as type 103 with targetUserId set to the SENDER's uid (the
 *   peer from the receiver's side), addTime (seconds) and a randId, without uid/sid.
 * - 108 like a post (shareId, targetUserId): {"type":105,"messageType":108,"result":0,"shareId":N};
 *   the post's owner gets type 109 (totalNum 1: the one new message, avatar, shareId, msgType 1).
 * - 110 published (shareId): {"type":105,"messageType":110,"result":0,"shareId"}; the poster's
 *   followers get type 111 (userId, shareId).
 * - 114 like a user (targetUserId, shareType 1 like, 2 pass, 4 like and chat, anything else only
 *   checks): when the sender has no passed cover photo the answer has result 1100 with verifyStatus
 *   and verifyAuth; else result 0 with bothLike (1 when the two like each other), targetUserId,
 *   targetAvatar, targetNick. The liked user gets 115, and on a mutual like also that 105/114 frame.
 * - Pushes from the API server: 113 (someone follows you), 116 (someone looked at your profile),
 *   117 (verifyStatus, verifyAuth after a cover review), 109 also for comments (msgType 2).
 * - Every pushed frame (103, 109, 111, 113, 115, 116, 117) carries a randId. The client answers
 *   MsgGenerater.clientToServiceMsg: {"type":106,"messageType":"<type>","randId"}. Frames not
 *   answered so (or sent while the user is offline) are sent again at the user's next login.
 */
public final class ChatServer {
    public static final int DEFAULT_PORT = 9501;

    private final ServerSocket server;
    private final Store store;
    private final Map<Long, Conn> online = new HashMap<>();
    /** unanswered frames per user, by randId */
    private final Map<Long, LinkedHashMap<String, Map<String, Object>>> pending = new HashMap<>();

    private final class Conn extends LineConn {
        long uid;

        Conn(Socket socket) throws IOException {
            super(socket);
        }
    }

    private ChatServer(ServerSocket server, Store store) {
        this.server = server;
        this.store = store;
    }

    /** Starts on 127.0.0.1:port (0 for any free port). */
    public static ChatServer start(int port) throws IOException {
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        final ChatServer chat = new ChatServer(ss, Store.acquire());
        synchronized (chat.store) {
            chat.store.pusher = chat::push;
        }
        LineConn.serve(ss, "stub-chat", socket -> chat.read(chat.new Conn(socket)));
        return chat;
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The value for NetworkConfig.COMMON_CHAT_API. */
    public String host() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        synchronized (store) {
            store.pusher = null;
        }
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        synchronized (online) {
            for (Conn c : online.values()) {
                c.close();
            }
            online.clear();
        }
        Store.release();
    }

    private void read(Conn c) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                Map<String, Object> f;
                try {
                    f = Json.parse(line);
                } catch (RuntimeException e) {
                    c.send(Json.obj("type", 105, "messageType", 0, "result", 400, "message", "bad frame"));
                    continue;
                }
                if (!handle(c, f)) {
                    break;
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            synchronized (online) {
                if (c.uid != 0 && online.get(c.uid) == c) {
                    online.remove(c.uid);
                }
            }
            c.close();
        }
    }

    private static Map<String, Object> reply(int type, int result) {
        return Json.obj("type", 105, "messageType", type, "result", result);
    }

    /** Handles one frame; false closes the connection. */
    private boolean handle(Conn c, Map<String, Object> f) {
        int type = (int) Json.num(f.get("type"));
        if (type == 101) {
            return login(c, f);
        }
        Store.User me;
        synchronized (store) {
            Long uid = store.sessions.get(Json.str(f.get("sid")));
            me = uid != null && uid == c.uid ? store.users.get(uid) : null;
        }
        if (me == null) {
            Map<String, Object> r = reply(type, 2015);
            r.put("message", "请先登录");
            c.send(r);
            return true;
        }
        switch (type) {
            case 102:
                c.send(reply(102, 0));
                return false;
            case 104:
                c.send(reply(104, 0));
                return true;
            case 106:
                synchronized (pending) {
                    LinkedHashMap<String, Map<String, Object>> p = pending.get(me.uid);
                    if (p != null) {
                        p.remove(Json.str(f.get("randId")));
                    }
                }
                return true;
            case 103:
                say(c, me, f);
                return true;
            case 108:
                praise(c, me, f);
                return true;
            case 110:
                published(c, me, f);
                return true;
            case 114:
                likeUser(c, me, f);
                return true;
            default:
                c.send(reply(type, 0));
                return true;
        }
    }

    private boolean login(Conn c, Map<String, Object> f) {
        long uid = Json.num(f.get("uid"));
        Long owner;
        synchronized (store) {
            owner = store.sessions.get(Json.str(f.get("sid")));
        }
        if (owner == null || owner != uid) {
            Map<String, Object> r = reply(101, 2015);
            r.put("message", "登录已失效");
            c.send(r);
            return false;
        }
        Conn old;
        synchronized (online) {
            c.uid = uid;
            old = online.put(uid, c);
        }
        if (old != null && old != c) {
            old.close();
        }
        c.send(reply(101, 0));
        List<Map<String, Object>> again;
        synchronized (pending) {
            LinkedHashMap<String, Map<String, Object>> p = pending.get(uid);
            again = p == null ? new ArrayList<>() : new ArrayList<>(p.values());
        }
        for (Map<String, Object> frame : again) {
            c.send(frame);
        }
        return true;
    }

    /** Keeps the frame until it is answered and sends it now if the user is online. */
    void push(long uid, Map<String, Object> frame) {
        if (!frame.containsKey("randId")) {
            frame.put("randId", UUID.randomUUID().toString());
        }
        synchronized (pending) {
            LinkedHashMap<String, Map<String, Object>> p = pending.get(uid);
            if (p == null) {
                p = new LinkedHashMap<>();
                pending.put(uid, p);
            }
            p.put(Json.str(frame.get("randId")), frame);
        }
        Conn c;
        synchronized (online) {
            c = online.get(uid);
        }
        if (c != null) {
            c.send(frame);
        }
    }

    private void say(Conn c, Store.User me, Map<String, Object> f) {
        long target = Json.num(f.get("targetUserId"));
        Map<String, Object> r = reply(103, 0);
        r.put("messageId", Json.str(f.get("messageId")));
        r.put("conversationId", Json.str(f.get("conversationId")));
        String why = null;
        synchronized (store) {
            Store.User to = store.users.get(target);
            if (to == null || target == me.uid) {
                why = "对方不存在";
            } else if (Store.has(store.blacks, target, me.uid)) {
                why = "消息已发出，但被对方拒收了";
            } else if (Store.has(store.blacks, me.uid, target)) {
                why = "你已将对方拉黑，无法发送消息";
            }
        }
        if (why != null) {
            r.put("result", 1010);
            r.put("message", why);
            c.send(r);
            return;
        }
        Map<String, Object> out = new LinkedHashMap<>(f);
        out.remove("uid");
        out.remove("sid");
        out.remove("msgTime");
        out.put("type", 103);
        out.put("targetUserId", me.uid);
        out.put("addTime", System.currentTimeMillis() / 1000);
        c.send(r);
        push(target, out);
    }

    private void praise(Conn c, Store.User me, Map<String, Object> f) {
        long shareId = Json.num(f.get("shareId"));
        boolean ok;
        synchronized (store) {
            ok = ShareApi.praise(store, me, shareId);
        }
        Map<String, Object> r = reply(108, ok ? 0 : 2056);
        r.put("shareId", shareId);
        if (!ok) {
            r.put("message", "该动态已被删除");
        }
        c.send(r);
    }

    private void published(Conn c, Store.User me, Map<String, Object> f) {
        long shareId = Json.num(f.get("shareId"));
        List<Long> followers;
        synchronized (store) {
            Store.Share s = store.shares.get(shareId);
            if (s == null || s.uid != me.uid || !s.visible()) {
                Map<String, Object> r = reply(110, 1001);
                r.put("message", "动态不存在");
                c.send(r);
                return;
            }
            followers = store.followers(me.uid);
            for (long id : followers) {
                java.util.Set<Long> u = store.unseen.get(id);
                if (u == null) {
                    u = new java.util.LinkedHashSet<>();
                    store.unseen.put(id, u);
                }
                u.add(shareId);
            }
        }
        Map<String, Object> r = reply(110, 0);
        r.put("shareId", shareId);
        c.send(r);
        for (long id : followers) {
            push(id, Json.obj("type", 111, "userId", String.valueOf(me.uid), "shareId", shareId));
        }
    }

    private void likeUser(Conn c, Store.User me, Map<String, Object> f) {
        long target = Json.num(f.get("targetUserId"));
        int kind = (int) Json.num(f.get("shareType"));
        Map<String, Object> r;
        boolean notify = false;
        boolean both = false;
        Store.User to;
        synchronized (store) {
            to = store.users.get(target);
            if (me.verifyAuth == 0) {
                r = reply(114, 1100);
                r.put("verifyStatus", me.verityStatus);
                r.put("verifyAuth", me.verifyAuth);
                r.put("message", "请先上传真人封面并通过审核");
                c.send(r);
                return;
            }
            r = reply(114, 0);
            if (to != null && to.uid != me.uid && (kind == 1 || kind == 2 || kind == 4)) {
                if (kind == 2) {
                    Store.put(store.userIgnores, me.uid, to.uid, store.now());
                } else {
                    notify = !Store.has(store.userLikes, me.uid, to.uid);
                    Store.put(store.userLikes, me.uid, to.uid, store.now());
                    both = Store.has(store.userLikes, to.uid, me.uid);
                }
                r.put("targetUserId", String.valueOf(to.uid));
                r.put("targetAvatar", store.url(to.avatar()));
                r.put("targetNick", to.nick());
            }
            r.put("bothLike", both ? 1 : 0);
        }
        c.send(r);
        if (notify) {
            push(to.uid, Json.obj("type", 115, "targetUserId", String.valueOf(me.uid)));
            if (both) {
                Map<String, Object> m = reply(114, 0);
                m.put("bothLike", 1);
                synchronized (store) {
                    m.put("targetUserId", String.valueOf(me.uid));
                    m.put("targetAvatar", store.url(me.avatar()));
                    m.put("targetNick", me.nick());
                }
                Conn other;
                synchronized (online) {
                    other = online.get(to.uid);
                }
                if (other != null) {
                    other.send(m);
                }
            }
        }
    }
}
