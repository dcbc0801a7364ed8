package com.zz.microanswer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * A test's own client of a stand-in server that speaks one JSON text a line (ChatPeer, ImPeer): it
 * connects to "host:port", writes frames, and hands each frame it reads to onFrame on a thread of
 * its own.
 */
abstract class LinePeer implements AutoCloseable {
    private final Socket socket;
    private final OutputStream out;

    LinePeer(String hostPort) throws IOException {
        String[] host = hostPort.split(":");
        socket = new Socket(host[0], Integer.parseInt(host[1]));
        out = socket.getOutputStream();
    }

    /** Starts reading (once the login frame is sent). */
    void listen(String threadName) {
        Thread t = new Thread(this::read, threadName);
        t.setDaemon(true);
        t.start();
    }

    synchronized void send(JSONObject frame) throws IOException {
        out.write((frame + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** A frame the server sent. */
    abstract void onFrame(JSONObject frame) throws Exception;

    private void read() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                onFrame(new JSONObject(line));
            }
        } catch (Exception e) {
            // closed
        }
    }

    @Override
    public void close() throws Exception {
        socket.close();
    }
}
