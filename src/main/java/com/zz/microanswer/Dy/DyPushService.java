package com.zz.microanswer.Dy;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.hyphenate.chat.EMClient;
import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.Dy.message.MsgManager;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.emmessage.EmHelper;
import com.zz.microanswer.http.NetworkConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The push connection to the chat server (NetworkConfig.COMMON_CHAT_API, "host" or "host:port",
 * PORT when it names none). Frames are JSON objects, one per line (UTF-8, '\n'), both ways. Right
 * after connecting the service logs in with MsgGenerater.loginMsg(); each line that comes in goes
 * to MsgManager.parseMsgType on the main thread, and the acknowledgement it returns, if any, goes
 * back. A lost connection is made again after RECONNECT_DELAY until the service is stopped.
 * <p>
 * MsgManager starts and binds it (MyBinder.getService()) and sends through sendMessage. Starting
 * it also logs the instant-messaging SDK in with the user's uid and sid.
 */
public class DyPushService extends Service {
    /** The chat server's port when COMMON_CHAT_API names none. */
    public static int PORT = 9501;
    /** Milliseconds between a lost connection and the next try. */
    public static long RECONNECT_DELAY = 3000;
    private static final int CONNECT_TIMEOUT = 10000;
    private static final String ACTION_STOP = "com.zz.microanswer.Dy.DyPushService.STOP";

    private final MyBinder binder = new MyBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object sendLock = new Object();
    private ExecutorService sender;
    private Thread connectThread;
    private volatile boolean running;
    private volatile Socket socket;
    /** set once the login frame is out; null while not connected */
    private OutputStream out;

    public static void startService(Context context) {
        context.startService(new Intent(context, DyPushService.class));
    }

    /**
     * Closes the connection and stops the service (it lives on, idle, while still bound).
     */
    public static void stopService(Context context) {
        Intent intent = new Intent(context, DyPushService.class);
        intent.setAction(ACTION_STOP);
        context.startService(intent);
    }

    public class MyBinder extends Binder {
        public DyPushService getService() {
            return DyPushService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sender = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            disconnect();
            stopSelf();
            return START_NOT_STICKY;
        }
        if (UserInfoManager.getInstance().isLogin() && !EMClient.getInstance().isLoggedInBefore()) {
            EmHelper.login(UserInfoManager.getInstance().getUid() + "", UserInfoManager.getInstance().getSid());
        }
        connect();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        disconnect();
        sender.shutdown();
        super.onDestroy();
    }

    /**
     * Queues one frame; it is dropped while there is no connection.
     */
    public void sendMessage(final String msg) {
        if (sender.isShutdown()) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (sendLock) {
                    if (out != null) {
                        try {
                            writeLine(out, msg);
                        } catch (IOException e) {
                            // the reading thread sees the closed socket and connects again
                            closeSocket();
                        }
                    }
                }
            }
        });
    }

    private synchronized void connect() {
        running = true;
        if (connectThread != null && connectThread.isAlive()) {
            return;
        }
        connectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    readUntilClosed();
                    if (running) {
                        try {
                            Thread.sleep(RECONNECT_DELAY);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }
        }, "DyPushService");
        connectThread.start();
    }

    private synchronized void disconnect() {
        running = false;
        if (connectThread != null) {
            connectThread.interrupt();
            connectThread = null;
        }
        closeSocket();
    }

    /**
     * One connection: log in, then hand over every line until the socket closes.
     */
    private void readUntilClosed() {
        String host = NetworkConfig.COMMON_CHAT_API;
        int port = PORT;
        int colon = host.lastIndexOf(':');
        if (colon > 0) {
            try {
                port = Integer.parseInt(host.substring(colon + 1));
                host = host.substring(0, colon);
            } catch (NumberFormatException e) {
                // not a port: the whole value is the host
            }
        }
        Socket s = new Socket();
        try {
            socket = s;
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            if (!running) {
                return;
            }
            OutputStream o = s.getOutputStream();
            synchronized (sendLock) {
                writeLine(o, MsgGenerater.loginMsg());
                out = o;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String line;
            while (running && (line = reader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    handle(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            synchronized (sendLock) {
                out = null;
            }
            closeSocket();
        }
    }

    private void handle(final String line) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String ack = MsgManager.getInstance().parseMsgType(line);
                if (ack != null) {
                    sendMessage(ack);
                }
            }
        });
    }

    private static void writeLine(OutputStream o, String msg) throws IOException {
        o.write((msg + "\n").getBytes("UTF-8"));
        o.flush();
    }

    private void closeSocket() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
