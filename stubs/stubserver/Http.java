/*
 * Reads request parameters into ApiServer.Req for the API server's handlers. Query strings are
 * split on '&' and '=', and each key and value goes through URLDecoder as UTF-8. A JSON body puts
 * each top-level value, passed through Json.str, into q.p. A multipart body is cut at its boundary
 * bytes: named parts with a filename become uploads in q.files and other named parts become text
 * in q.p. Any other body with a Content-Type is read as a query string.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** For the stand-in API server: reads the query, url-encoded and JSON bodies and multipart/form-data. */
final class Http {
    private Http() {
    }

    static void query(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    static void body(HttpExchange ex, ApiServer.Req q) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = Store.readAll(in);
        }
        if (body.length == 0 || type == null) {
            return;
        }
        String t = type.toLowerCase();
        if (t.startsWith("multipart/")) {
            int b = t.indexOf("boundary=");
            String boundary = type.substring(b + 9).replace("\"", "");
            if (boundary.contains(";")) {
                boundary = boundary.substring(0, boundary.indexOf(';'));
            }
            multipart(body, boundary.trim(), q);
        } else if (t.contains("json")) {
            for (Map.Entry<String, Object> e : Json.parse(new String(body, StandardCharsets.UTF_8)).entrySet()) {
                q.p.put(e.getKey(), Json.str(e.getValue()));
            }
        } else {
            query(new String(body, StandardCharsets.ISO_8859_1), q.p);
        }
    }

    private static void multipart(byte[] body, String boundary, ApiServer.Req q) throws UnsupportedEncodingException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2;
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name != null) {
                if (filename != null) {
                    ApiServer.Upload up = new ApiServer.Upload();
                    up.filename = filename;
                    up.data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
                    q.files.put(name, up);
                } else {
                    q.p.put(name, new String(body, dataStart, Math.max(0, dataEnd - dataStart), StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String part : line.split(";")) {
                String p = part.trim();
                if (p.startsWith(key + "=")) {
                    return p.substring(key.length() + 1).replaceAll("^\"|\"$", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
