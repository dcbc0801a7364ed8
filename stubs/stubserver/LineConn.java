package stubserver;

import java.io.IOException;
import java.io.OutputStream;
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

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
