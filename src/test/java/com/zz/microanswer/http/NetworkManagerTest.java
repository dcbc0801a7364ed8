/*
 * Drives NetworkManager requests against an in-process HttpServer on a free loopback port and
 * checks both sides: what the server recorded (method, path, query, Content-Type, body) and what
 * reached the NetResultCallback. setUp starts the server, points NetworkConfig.COMMAN_NET_API at
 * it and installs a user with uid 42 and sid "sid-42", so each test starts logged in. The handler
 * records every request into seen and replies with the next queued entry of answers, or a code-0
 * body when none is queued. Tests queue answers, run a request, then call awaitCallbacks, which
 * pumps the main looper until the callback lists have grown.
 */
package com.zz.microanswer.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.common.VersionBean;
import com.zz.microanswer.core.user.login.bean.LoginRequestManager;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.MultiFileRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Requests through NetworkManager against a local server: what goes on the wire (path, query,
 * common params, bodies), and how answers and failures come back to the callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaApplication.class)
public class NetworkManagerTest {
    /**
     * Used for request bodies, replies and the upload file, so non-ASCII text has the same bytes
     * on both ends; the progress check compares byte counts and depends on this.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** One request as the server saw it. */
    private static class Seen {
        String method;
        /**
         * Rebuilt as an absolute Uri with a fixed host so that Android's getPath and
         * getQueryParameter can read the path and query that getRequestURI returned.
         */
        Uri uri;
        String contentType;
        /**
         * Whole request body decoded as UTF-8; the multipart file content in these tests is ASCII,
         * so it can be searched as text.
         */
        String body;
    }

    /**
     * Shared with the server's handler thread, which appends here and pops the next answer in one
     * block under this list's lock.
     */
    private final List<Seen> seen = new ArrayList<>();
    /**
     * Reply bodies consumed first-in first-out, one per request: with two queued, the first
     * request gets the first entry and the second request the second.
     */
    private final List<String> answers = new ArrayList<>();
    private HttpServer server;
    private String base;

    /**
     * Filled by the callback; awaitCallbacks counts this list and failures together, so a wait
     * ends whichever way the request finishes.
     */
    private final List<ResultBean> results = new ArrayList<>();
    private final List<Integer> failures = new ArrayList<>();
    /**
     * Records each outcome with no logic of its own, so every assertion about delivery reads these
     * two lists.
     */
    private final NetResultCallback callback = new NetResultCallback() {
        @Override
        public void onResult(ResultBean result) {
            results.add(result);
        }

        @Override
        public void onFailure(int tag) {
            failures.add(tag);
        }
    };

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port, so tests never clash on a fixed one; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context at "/" catches every path, so whatever endpoint the request builds
        // lands in this handler.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Seen s = new Seen();
                s.method = exchange.getRequestMethod();
                s.uri = Uri.parse("http://127.0.0.1" + exchange.getRequestURI().toString());
                s.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                s.body = new String(readAll(exchange.getRequestBody()), UTF_8);
                String answer;
                synchronized (seen) {
                    seen.add(s);
                    // An empty queue gives a plain code-0 reply, so tests that only inspect the
                    // outgoing request need queue nothing.
                    answer = answers.isEmpty() ? "{\"code\":0,\"message\":\"ok\"}" : answers.remove(0);
                }
                byte[] bytes = answer.getBytes(UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
                // The length comes from the encoded bytes, not the string, since each non-ASCII
                // character takes several bytes in UTF-8.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // Read back after start because the port is only known once the server is bound.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Points the app's shared API base at this server, so requests that build their address
        // from it rather than from url(base), like the login flow, reach the handler too.
        NetworkConfig.COMMAN_NET_API = base;
        // UserInfoManager is a singleton whose user outlives a test, so each test reinstalls the
        // default; loggedOutRequestHasNoUidOrSid replaces it afterwards.
        logIn(42, "sid-42");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Sets the user through the same singleton the request code reads when it adds uid and sid to
     * the query.
     */
    private static void logIn(long uid, String sid) {
        UserInforBean user = new UserInforBean();
        user.uid = uid;
        user.sid = sid;
        UserInfoManager.getInstance().setUserInforBean(user);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the main looper until the callback has heard count times. */
    private void awaitCallbacks(int count) throws InterruptedException {
        // Ten-second ceiling: if the callback never fires, the assertion below fails on the count
        // instead of the test hanging.
        long end = System.currentTimeMillis() + 10000;
        while (results.size() + failures.size() < count && System.currentTimeMillis() < end) {
            // Callbacks arrive through the main looper, which is only run here on demand: idle()
            // runs whatever has been posted, and the sleep gives the network thread time to
            // finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, results.size() + failures.size());
    }

    @Test
    public void getCarriesPathParamsAndCommonParams() throws Exception {
        // The data object is parsed into the class given to addResultClass, here VersionBean,
        // including the content array.
        answers.add("{\"code\":0,\"message\":\"ok\",\"data\":{\"versionCode\":7,\"version\":\"1.7\",\"force\":true,"
                + "\"link\":\"http://127.0.0.1/app.apk\",\"content\":[\"a\",\"b\"]}}");
        // addAcParams supplies the path appended to the url, so "version/index" turns into the
        // path "/version/index" checked below.
        NetworkManager.getInstance().runTask(NetworkManager.get()
                .url(base).tag(12290).addAcParams("version/index")
                .addParam("type", "adr").addParam("uid", "7")
                .callback(callback).addResultClass(VersionBean.class));
        awaitCallbacks(1);

        Seen s = seen.get(0);
        assertEquals("GET", s.method);
        assertEquals("/version/index", s.uri.getPath());
        assertEquals("adr", s.uri.getQueryParameter("type"));
        // the request's own uid wins over the logged-in one
        assertEquals("7", s.uri.getQueryParameter("uid"));
        assertEquals("sid-42", s.uri.getQueryParameter("sid"));
        assertEquals("android", s.uri.getQueryParameter("os"));
        assertEquals(AppInfo.getInstance().getDid(), s.uri.getQueryParameter("did"));
        // Requiring a non-empty device id keeps the equality above from passing on two empty
        // values.
        assertFalse(AppInfo.getInstance().getDid().isEmpty());
        assertNotNull(s.uri.getQueryParameter("appVersion"));
        assertNotNull(s.uri.getQueryParameter("versionCode"));
        assertNotNull(s.uri.getQueryParameter("device"));

        ResultBean result = results.get(0);
        assertEquals(12290, result.getTag());
        assertEquals(0, result.getResultCode());
        assertEquals("ok", result.getMessage());
        // getData holds an instance of the requested result class, so the cast follows from
        // addResultClass(VersionBean.class).
        VersionBean version = (VersionBean) result.getData();
        assertEquals(7, version.versionCode);
        assertTrue(version.force);
        assertEquals(2, version.content.size());
    }

    @Test
    public void loggedOutRequestHasNoUidOrSid() throws Exception {
        // A uid of 0 with an empty sid counts as logged out: both parameters are left off the
        // query, while os is still sent.
        logIn(0, "");
        NetworkManager.getInstance().runTask(NetworkManager.get()
                .url(base).tag(1).addAcParams("a/b").callback(callback).addResultClass(ResultBean.class));
        awaitCallbacks(1);
        Uri uri = seen.get(0).uri;
        assertNull(uri.getQueryParameter("uid"));
        assertNull(uri.getQueryParameter("sid"));
        assertEquals("android", uri.getQueryParameter("os"));
    }

    @Test
    public void postStringSendsBodyParamsAsForm() throws Exception {
        NetworkManager.getInstance().runTask(NetworkManager.getInstance().post()
                .url(base).tag(1540).addAcParams("share/share")
                .addBodyParam("content", "你好 a&b=c").addBodyParam("type", "1")
                .callback(callback).addResultClass(ResultBean.class));
        awaitCallbacks(1);

        Seen s = seen.get(0);
        assertEquals("POST", s.method);
        assertEquals("/share/share", s.uri.getPath());
        assertEquals("sid-42", s.uri.getQueryParameter("sid"));
        // startsWith lets a charset suffix on the header pass.
        assertTrue(s.contentType.startsWith("application/x-www-form-urlencoded"));
        // Parsing the body as a query string undoes the form encoding, so the checks prove that
        // the space, '&' and '=' inside the value and the non-ASCII characters were escaped
        // instead of splitting the field.
        Uri form = Uri.parse("http://x/?" + s.body);
        assertEquals("你好 a&b=c", form.getQueryParameter("content"));
        assertEquals("1", form.getQueryParameter("type"));
    }

    @Test
    public void multipartSendsFieldsAndFilesAndReportsProgress() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("file-content".getBytes(UTF_8));
        out.close();
        final List<long[]> progress = new ArrayList<>();
        // addParam values go into the query string, while addBodyParams fields and addFile parts
        // go into the multipart body.
        MultiFileRequest request = NetworkManager.getInstance().multiFileUpload()
                .url(base).tag(24577).addAcParams("emoji/uploadChatEmoji")
                .addParam("compressVideo", "0")
                .addBodyParams("messageId", "99")
                .addFile("uploadChatEmoji", "face.gif", file)
                .uploadCallback(new MultiFileRequest.OnUploadListener() {
                    @Override
                    public void progress(long currentBytes, long contentLength) {
                        progress.add(new long[]{currentBytes, contentLength});
                    }
                });
        request.callback(callback).addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(request);
        awaitCallbacks(1);

        Seen s = seen.get(0);
        assertEquals("POST", s.method);
        assertEquals("0", s.uri.getQueryParameter("compressVideo"));
        assertTrue(s.contentType.startsWith("multipart/form-data"));
        assertTrue(s.body.contains("Content-Disposition: form-data; name=\"messageId\"\r\n"));
        // A multipart field's value follows its headers after a blank line and ends with CRLF
        // before the next boundary.
        assertTrue(s.body.contains("\r\n\r\n99\r\n"));
        assertTrue(s.body.contains("Content-Disposition: form-data; name=\"uploadChatEmoji\"; filename=\"face.gif\""));
        // The part's type follows the "face.gif" name given to addFile, not the ".txt" temp file
        // it is read from.
        assertTrue(s.body.contains("Content-Type: image/gif"));
        assertTrue(s.body.contains("file-content"));
        // The last progress report must show the whole body sent, and that total must equal the
        // body's byte count on the server, boundaries and headers included.
        long[] last = progress.get(progress.size() - 1);
        assertEquals(last[1], last[0]);
        assertEquals(s.body.getBytes(UTF_8).length, last[1]);
    }

    @Test
    public void errorCodeIsDeliveredAsResult() throws Exception {
        // A non-zero code still goes to onResult, not onFailure; data holds an array instead of an
        // object, and the result ends up with null data.
        answers.add("{\"code\":2056,\"message\":\"gone\",\"data\":[]}");
        NetworkManager.getInstance().runTask(NetworkManager.get()
                .url(base).tag(1537).callback(callback).addResultClass(VersionBean.class));
        awaitCallbacks(1);
        assertEquals(2056, results.get(0).getResultCode());
        assertEquals("gone", results.get(0).getMessage());
        assertEquals(1537, results.get(0).getTag());
        assertNull(results.get(0).getData());
    }

    @Test
    public void unreachableServerGoesToOnFailure() throws Exception {
        // With the server stopped the connection is refused, and the failure is reported with the
        // request's tag.
        server.stop(0);
        NetworkManager.getInstance().runTask(NetworkManager.get()
                .url(base).tag(777).callback(callback).addResultClass(ResultBean.class));
        awaitCallbacks(1);
        assertTrue(results.isEmpty());
        assertEquals(777, (int) failures.get(0));
    }

    @Test
    public void cancelByTagEndsInOnFailure() throws Exception {
        // The default server is replaced by one that takes the connection and never writes a
        // reply, so the call is still running when it is cancelled.
        server.stop(0);
        // a server that accepts but never answers keeps the call running
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Without an executor, handlers run on the server's dispatcher thread; a pool keeps the
        // two-second sleep off it.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ignored) {
                }
                exchange.close();
            }
        });
        server.start();
        String slow = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        NetworkManager.getInstance().runTask(NetworkManager.get()
                .url(slow).tag(555).callback(callback).addResultClass(ResultBean.class));
        // Gives the call time to reach the server before it is cancelled.
        Thread.sleep(200);
        // Cancelling by tag ends the running call; the callback hears of it through onFailure,
        // carrying the same tag.
        NetworkManager.getInstance().cancelRequestCall(555);
        awaitCallbacks(1);
        assertEquals(555, (int) failures.get(0));
    }

    /** The server's rule for EncryptUtil: Base64-decode, XOR with the token's UTF-8 bytes, read as UTF-8. */
    private static String decode(String encoded, String token) {
        // The key repeats over the data: with the 9-byte token used below ("t0k3n-" is 6 bytes,
        // the last character 3 more), byte 9 of the data is XORed with key byte 0 again.
        byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        byte[] key = token.getBytes(UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ key[i % key.length]);
        }
        return new String(bytes, UTF_8);
    }

    @Test
    public void loginFetchesRawTokenThenSendsEncodedParams() throws Exception {
        // Two replies queued in order: the first answers the token request, the second the login
        // that uses the token.
        answers.add("{\"code\":0,\"message\":\"\",\"data\":{\"token\":\"t0k3n-密\"}}");
        answers.add("{\"code\":0,\"message\":\"\",\"data\":{\"uid\":5,\"sid\":\"s5\"}}");
        // One callback serves the whole flow, and awaitCallbacks(1) passes only if the token reply
        // is not delivered to it on its own.
        LoginRequestManager.requestLoginByPhone(callback, "13800000000", "pä55wörd", "1234");
        awaitCallbacks(1);

        assertEquals(2, seen.size());
        assertEquals("/user/rawToken", seen.get(0).uri.getPath());
        Uri login = seen.get(1).uri;
        assertEquals("/user/pwdLogin", login.getPath());
        assertEquals("1234", login.getQueryParameter("code"));
        String phone = login.getQueryParameter("phone");
        String password = login.getQueryParameter("password");
        // A phone number sent unchanged would decode to something else, so this check keeps the
        // decode assertions below from being trivial.
        assertFalse("13800000000".equals(phone));
        assertEquals("13800000000", decode(phone, "t0k3n-密"));
        assertEquals("pä55wörd", decode(password, "t0k3n-密"));

        UserInforBean user = (UserInforBean) results.get(0).getData();
        assertEquals(5, user.uid);
        // The result carries the login request's own tag, not the tag of the token request that
        // came before it.
        assertEquals(4130, results.get(0).getTag());
    }
}
