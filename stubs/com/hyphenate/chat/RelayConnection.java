// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): the client's connection to the IM relay stand-in (stubs/stubserver/ImRelay, whose header gives
// the protocol).
package com.hyphenate.chat;

import android.os.Looper;
import android.util.Base64;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * One login's connection to the relay. Its worker thread connects, logs in and sends, in the order
 * asked. Its reader thread takes the relay's answers and hands each incoming message to the chat
 * manager's listeners on that thread (the SDK calls them off the main thread), then tells the relay
 * it was received. Callbacks are answered on the main thread. After close() (a logout) nothing more
 * is answered or delivered; when the relay goes away, the sends waiting for it fail with
 * USER_NOT_LOGIN.
 */
final class RelayConnection {

    private final EMClient mClient;
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-send");
        t.setDaemon(true);
        return t;
    });
    /** sent messages by id, until the relay has taken them */
    private final Map<String, EMMessage> mSending = new HashMap<>();
    private Socket mSocket;
    private OutputStream mOut;
    private volatile boolean mClosed;

    RelayConnection(EMClient client) {
        mClient = client;
    }

    /** Connects to the relay at "host:port" and logs in; the callback hears how it went. */
    void login(final String relay, final String user, final String password, final EMCallBack callback) {
        mWorker.execute(() -> {
            try {
                if (relay == null) {
                    throw new IOException("no relay address (EMClient.RELAY)");
                }
                String[] host = relay.split(":");
                Socket socket = new Socket(host[0], Integer.parseInt(host[1]));
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                synchronized (this) {
                    mSocket = socket;
                    if (mClosed) {
                        socket.close();
                    }
                }
                write(socket.getOutputStream(), new JSONObject().put("op", "login").put("user", user).put("password", password));
                String line = in.readLine();
                int result = line == null ? EMError.SERVER_NOT_REACHABLE : new JSONObject(line).getInt("result");
                if (result != 0) {
                    fail(callback, result, "login refused");
                    return;
                }
                synchronized (this) {
                    mOut = socket.getOutputStream();
                }
                Thread reader = new Thread(() -> read(in), "im-receive");
                reader.setDaemon(true);
                reader.start();
                post(callback::onSuccess);
            } catch (IOException | JSONException | RuntimeException e) {
                fail(callback, EMError.SERVER_NOT_REACHABLE, String.valueOf(e));
            }
        });
    }

    private void fail(final EMCallBack callback, final int code, final String why) {
        close(false);
        mClient.loginFailed(this);
        post(() -> callback.onError(code, why));
    }

    /**
     * Sends a message with its files; it is answered when the relay has taken it. A send from a
     * worker thread goes once that thread is done: the app stores its message there after sending.
     */
    void send(final EMMessage message, final Thread sender) {
        try {
            mWorker.execute(() -> write(message, sender));
        } catch (RejectedExecutionException e) {
            answer(message, EMError.USER_NOT_LOGIN);
        }
    }

    private void write(EMMessage message, Thread sender) {
        if (sender != Looper.getMainLooper().getThread()) {
            try {
                sender.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        JSONObject frame;
        try {
            frame = new JSONObject().put("op", "send").put("message", encode(message));
        } catch (IOException | JSONException e) {
            answer(message, EMError.FILE_NOT_FOUND);
            return;
        }
        synchronized (mSending) {
            mSending.put(message.getMsgId(), message);
        }
        try {
            OutputStream out;
            synchronized (this) {
                out = mOut;
            }
            write(out, frame);
        } catch (IOException e) {
            synchronized (mSending) {
                mSending.remove(message.getMsgId());
            }
            answer(message, EMError.USER_NOT_LOGIN);
        }
    }

    private void read(BufferedReader in) {
        try {
            readAll(in);
        } finally {
            close(false);
            List<EMMessage> waiting;
            synchronized (mSending) {
                waiting = new ArrayList<>(mSending.values());
                mSending.clear();
            }
            for (EMMessage message : waiting) {
                answer(message, EMError.USER_NOT_LOGIN);
            }
        }
    }

    private void readAll(BufferedReader in) {
        try {
            String line;
            while ((line = in.readLine()) != null && !mClosed) {
                JSONObject frame = new JSONObject(line);
                if ("sent".equals(frame.optString("op"))) {
                    EMMessage message;
                    synchronized (mSending) {
                        message = mSending.remove(frame.optString("id"));
                    }
                    if (message != null) {
                        answer(message, frame.optInt("result"));
                    }
                } else if ("message".equals(frame.optString("op"))) {
                    EMMessage message = decode(frame.getJSONObject("message"));
                    mClient.chatManager().deliver(message);
                    synchronized (this) {
                        write(mOut, new JSONObject().put("op", "received").put("id", message.getMsgId()));
                    }
                }
            }
        } catch (IOException | JSONException e) {
            // the connection is gone
        }
    }

    /** Ends the connection; after a logout (byLogout) nothing more is answered. */
    void close(boolean byLogout) {
        Socket socket;
        synchronized (this) {
            mClosed |= byLogout;
            socket = mSocket;
            mOut = null;
        }
        mWorker.shutdown();
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closed already
            }
        }
    }

    private void answer(final EMMessage message, final int code) {
        post(() -> {
            EMCallBack callback = message.getMessageStatusCallback();
            if (callback == null) {
                return;
            } else if (code == 0) {
                callback.onSuccess();
            } else {
                callback.onError(code, code == EMError.USER_NOT_LOGIN ? "not logged in" : "not sent (" + code + ")");
            }
        });
    }

    /** Runs on the main thread, unless the user has logged out by then. */
    private void post(final Runnable runnable) {
        mClient.post(() -> {
            if (!mClosed) {
                runnable.run();
            }
        });
    }

    private static void write(OutputStream out, JSONObject frame) throws IOException {
        if (out == null) {
            throw new IOException("not connected");
        }
        synchronized (out) {
            out.write((frame + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    private static JSONObject encode(EMMessage message) throws IOException, JSONException {
        JSONObject body = new JSONObject();
        EMMessageBody b = message.getBody();
        if (b instanceof EMTextMessageBody) {
            body.put("text", ((EMTextMessageBody) b).getMessage());
        } else if (b instanceof EMCmdMessageBody) {
            body.put("action", ((EMCmdMessageBody) b).action());
        } else if (b instanceof EMFileMessageBody) {
            EMFileMessageBody file = (EMFileMessageBody) b;
            body.put("name", file.getFileName()).put("file", base64(file.getLocalUrl()));
        }
        if (b instanceof EMImageMessageBody) {
            body.put("width", ((EMImageMessageBody) b).getWidth()).put("height", ((EMImageMessageBody) b).getHeight());
        } else if (b instanceof EMVoiceMessageBody) {
            body.put("length", ((EMVoiceMessageBody) b).getLength());
        } else if (b instanceof EMVideoMessageBody) {
            String thumb = ((EMVideoMessageBody) b).thumbPath();
            body.put("duration", ((EMVideoMessageBody) b).getDuration());
            if (thumb != null && new File(thumb).exists()) {
                body.put("thumbName", new File(thumb).getName()).put("thumbFile", base64(thumb));
            }
        }
        return new JSONObject().put("id", message.getMsgId()).put("type", message.getType().name())
                .put("chatType", message.getChatType().name()).put("from", message.getFrom()).put("to", message.getTo())
                .put("time", message.getMsgTime()).put("attributes", new JSONObject(message.attributes())).put("body", body);
    }

    private static String base64(String path) throws IOException {
        return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
    }

    private static EMMessage decode(JSONObject m) throws JSONException {
        EMMessage.Type type = EMMessage.Type.valueOf(m.getString("type"));
        JSONObject b = m.getJSONObject("body");
        EMMessage message = EMMessage.received(type, m.getString("id"), m.getLong("time"));
        switch (type) {
            case TXT:
                message.addBody(new EMTextMessageBody(b.optString("text")));
                break;
            case CMD:
                message.addBody(new EMCmdMessageBody(b.optString("action")));
                break;
            case IMAGE:
                message.addBody(new EMImageMessageBody(b.optString("url"), b.optInt("width"), b.optInt("height")));
                break;
            case VOICE:
                message.addBody(new EMVoiceMessageBody(b.optString("url"), b.optInt("length")));
                break;
            case VIDEO:
                message.addBody(new EMVideoMessageBody(b.optString("url"), b.optInt("duration"), b.optString("thumb")));
                break;
            default:
                message.addBody(new EMFileMessageBody(b.optString("url")));
        }
        message.setChatType(EMMessage.ChatType.valueOf(m.getString("chatType")));
        message.setFrom(m.getString("from"));
        message.setTo(m.getString("to"));
        JSONObject attributes = m.optJSONObject("attributes");
        for (Iterator<String> keys = attributes == null ? new ArrayList<String>().iterator() : attributes.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = attributes.get(key);
            if (value instanceof JSONObject) {
                message.setAttribute(key, (JSONObject) value);
            } else if (value instanceof Integer || value instanceof Long) {
                message.setAttribute(key, ((Number) value).longValue());
            } else {
                message.setAttribute(key, String.valueOf(value));
            }
        }
        return message;
    }
}
