package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the instant-messaging service (the cloud that the IM SDK, stubs/com/hyphenate, logs in
 * to), which cannot be reached here: it relays messages between the clients logged in to it. A group's
 * members are those the API stand-in keeps (Store.groupMembers, which EasemobGroup/updateGroupMembers
 * changes); files are kept in the API stand-in's store and served by it under files/.
 *
 * Wire protocol: TCP to 127.0.0.1, one JSON object a line (UTF-8, '\n') both ways.
 * - {"op":"login","user":U,"password":P}: {"op":"login","result":0}, then every message kept for U.
 *   An empty user or password gets result 101 and the connection is closed. A newer login of U
 *   closes the older connection. Closing the socket logs out.
 * - {"op":"send","message":M}: {"op":"sent","id":M.id,"result":0} once M is kept for its recipients
 *   (result 201 before a login): the user M.to for chatType "Chat", each member of the group M.to but
 *   the sender for "GroupChat".
 * - A recipient gets {"op":"message","message":M} and answers {"op":"received","id":M.id}; messages
 *   not answered so (or sent while the user is not logged in) go again at the user's next login.
 * - M: {"id","type" (TXT, IMAGE, VOICE, VIDEO, FILE, CMD),"chatType","from","to","time" (ms),
 *   "attributes":{...},"body":{...}}; "from" is set to the sender's login. Bodies: TXT {"text"},
 *   CMD {"action"}, IMAGE {"width","height"}, VOICE {"length"}, VIDEO {"duration"} (seconds). A file
 *   comes as "file" (base64) with its "name", a video's thumbnail as "thumbFile" with "thumbName": the
 *   relay stores them and passes on "url" and "thumb" in their place.
 */
public final class ImRelay {
    public static final int DEFAULT_PORT = 5222;

    private final ServerSocket server;
    private final Store store;
    private final Map<String, Conn> online = new HashMap<>();
    /** messages per user, by id, until the user answers "received" */
    private final Map<String, LinkedHashMap<String, Map<String, Object>>> pending = new HashMap<>();

    private static final class Conn extends LineConn {
        String user;

        Conn(Socket socket) throws IOException {
            super(socket);
        }
    }

    private ImRelay(ServerSocket server, Store store) {
        this.server = server;
        this.store = store;
    }

    /** Starts on 127.0.0.1:port (0 for any free port), beside the API stand-in whose store it shares. */
    public static ImRelay start(int port) throws IOException {
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        ImRelay relay = new ImRelay(ss, Store.acquire());
        LineConn.serve(ss, "stub-im", socket -> relay.read(new Conn(socket)));
        return relay;
    }

    /** The relay's "host:port", which the IM SDK stand-in's login connects to (EMClient.RELAY). */
    public String host() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    public void stop() {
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
            while ((line = in.readLine()) != null && handle(c, Json.parse(line))) {
                // one frame a line
            }
        } catch (IOException | RuntimeException e) {
            // the client went away, or sent what is not a frame
        } finally {
            synchronized (online) {
                if (c.user != null && online.get(c.user) == c) {
                    online.remove(c.user);
                }
            }
            c.close();
        }
    }

    /** Handles one frame; false closes the connection. */
    private boolean handle(Conn c, Map<String, Object> f) {
        switch (Json.str(f.get("op"))) {
            case "login":
                return login(c, Json.str(f.get("user")), Json.str(f.get("password")));
            case "send":
                Map<String, Object> m = Json.map(f.get("message"));
                if (c.user == null) {
                    c.send(Json.obj("op", "sent", "id", m.get("id"), "result", 201));
                    return true;
                }
                relay(c.user, m);
                c.send(Json.obj("op", "sent", "id", m.get("id"), "result", 0));
                return true;
            case "received":
                synchronized (pending) {
                    Map<String, Map<String, Object>> p = pending.get(c.user);
                    if (p != null) {
                        p.remove(Json.str(f.get("id")));
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private boolean login(Conn c, String user, String password) {
        if (user.isEmpty() || password.isEmpty()) {
            c.send(Json.obj("op", "login", "result", 101));
            return false;
        }
        Conn old;
        synchronized (online) {
            c.user = user;
            old = online.put(user, c);
        }
        if (old != null && old != c) {
            old.close();
        }
        c.send(Json.obj("op", "login", "result", 0));
        List<Map<String, Object>> kept;
        synchronized (pending) {
            Map<String, Map<String, Object>> p = pending.get(user);
            kept = p == null ? new ArrayList<>() : new ArrayList<>(p.values());
        }
        for (Map<String, Object> frame : kept) {
            c.send(frame);
        }
        return true;
    }

    /** Stores the message's files, then keeps it for each recipient and sends it to those logged in. */
    private void relay(String from, Map<String, Object> m) {
        m.put("from", from);
        Map<String, Object> body = Json.map(m.get("body"));
        List<String> to = new ArrayList<>();
        synchronized (store) {
            upload(body, "file", "name", "url");
            upload(body, "thumbFile", "thumbName", "thumb");
            if ("GroupChat".equals(m.get("chatType"))) {
                Set<Long> members = store.groupMembers.get(Json.str(m.get("to")));
                for (long uid : members == null ? new ArrayList<Long>() : members) {
                    to.add(String.valueOf(uid));
                }
            } else {
                to.add(Json.str(m.get("to")));
            }
        }
        to.remove(from);
        Map<String, Object> frame = Json.obj("op", "message", "message", m);
        for (String user : to) {
            synchronized (pending) {
                pending.computeIfAbsent(user, u -> new LinkedHashMap<>()).put(Json.str(m.get("id")), frame);
            }
            Conn c;
            synchronized (online) {
                c = online.get(user);
            }
            if (c != null) {
                c.send(frame);
            }
        }
    }

    private void upload(Map<String, Object> body, String field, String nameField, String urlField) {
        Object data = body.remove(field);
        if (data != null) {
            String name = Json.str(body.get(nameField));
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : "";
            body.put(urlField, store.putFile("im/" + store.newId() + ext, Base64.getDecoder().decode(Json.str(data))));
        }
    }
}
