package stubserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** A client's connection to a stand-in socket server that speaks one JSON text a line (ChatServer, ImRelay). */
class LineConn {
    final Socket socket;
    private final OutputStream out;

    LineConn(Socket socket) throws IOException {
        this.socket = socket;
        this.out = socket.getOutputStream();
    }

    /** Writes one frame; a connection that can't take it is closed. */
    synchronized void send(Map<String, Object> frame) {
        try {
            out.write((Json.write(frame) + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    /** What a server does with one accepted client, on that client's thread. */
    interface Client {
        void serve(Socket socket) throws IOException;
    }

    /**
     * Accepts clients on a daemon thread until the server socket is closed, each served on a daemon
     * thread of its own (threads named name-accept, name-conn).
     */
    static void serve(final ServerSocket server, final String name, final Client client) {
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    final Socket socket = server.accept();
                    Thread t = new Thread(() -> {
                        try {
                            client.serve(socket);
                        } catch (IOException e) {
                            ApiServer.log(name + ": " + e);
                        }
                    }, name + "-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    if (!server.isClosed()) {
                        ApiServer.log(name + " accept: " + e);
                    }
                }
            }
        }, name + "-accept");
        accept.setDaemon(true);
        accept.start();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
