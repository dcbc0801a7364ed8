package com.zz.microanswer.core.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zz.microanswer.Host;
import com.zz.microanswer.StubServers;
import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.PublishBean;
import com.zz.microanswer.core.home.HomeFragmentManager;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;

import java.awt.image.BufferedImage;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;

import io.tornerio.picker.PickerTest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the home, discover and publish tests share: posts on the server, the home tab, views by text. */
public final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /**
     * TestApp.waitFor with the app's clock going on too (100 ms a round), for screens that show what
     * they got after a delay (postDelayed).
     */
    public static void await(String what, final Callable<Boolean> condition) throws Exception {
        TestApp.waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /**
     * Lets the screen run for a while as on a display: the clock goes on a frame at a time and each
     * frame is drawn (Robolectric draws nothing by itself, so animations driven from draw, such as a
     * ViewDragHelper settling a card, only move so).
     */
    public static void frames(Activity a, int millis) {
        View decor = a.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    /**
     * The phone loses its network: the connectivity state says so (and its broadcast goes out), and
     * requests find no server (the app is pointed at a closed port on this machine).
     */
    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        NetworkConfig.COMMAN_NET_API = "http://127.0.0.1:9/";
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The network comes back. */
    public static void online() throws Exception {
        StubServers.pointAppAtThisMachine();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** TestApp.reply, waiting with the app's clock going on (see await). */
    public static ResultBean reply(TestApp.Request request) throws Exception {
        return TestApp.reply(request, HomeTestSupport::await);
    }

    /**
     * The platform's download ids are rows of its database, counted from 1; Robolectric's download
     * manager counts from 0. The host takes id 0 for itself (a download nobody watches).
     */
    public static void downloadIdsFromOne() {
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        if (shadowOf(dm).getRequestCount() == 0) {
            dm.enqueue(new DownloadManager.Request(Uri.parse(NetworkConfig.COMMAN_NET_API + "files/seed/host.png")));
        }
    }

    /**
     * The host's download manager does the downloads the app asked for: fetches each from the server
     * on this machine into its destination, marks it successful and tells the observers of
     * content://downloads/.
     */
    public static void finishDownloads() throws Exception {
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(dm);
        for (long id = 0; id <= shadow.getRequestCount(); id++) {
            DownloadManager.Request req = shadow.getRequest(id);
            ShadowDownloadManager.ShadowRequest r = req == null ? null : (ShadowDownloadManager.ShadowRequest) Shadow.extract(req);
            if (r == null || r.getDestination() == null || r.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                continue;
            }
            File to = new File(r.getDestination().getPath());
            to.getParentFile().mkdirs();
            try (java.io.InputStream in = new java.net.URL(r.getUri().toString()).openStream()) {
                java.nio.file.Files.copy(in, to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        }
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Uri.parse("content://downloads/"), null);
    }

    /** Publishes a text post as the logged-in user through the app's request; gives its shareId. */
    public static String post(final String content) throws Exception {
        ResultBean r = reply(cb -> DiscoverFragmentManager.publish(cb, 30.51, 114.40, "光谷广场", content,
                System.currentTimeMillis(), 1, 0));
        assertEquals(r.getMessage(), 0, r.getResultCode());
        return ((PublishBean) r.getData()).shareId;
    }

    /** Publishes a photo post (share/share with the pictures) as the logged-in user; gives its shareId. */
    public static String postPhotos(final String content, File... pictures) throws Exception {
        return postPhotosInTopic(content, 0, pictures);
    }

    public static String postPhotosInTopic(final String content, final int topicId, File... pictures) throws Exception {
        final ArrayList<File> files = new ArrayList<>(Arrays.asList(pictures));
        ResultBean r = reply(cb -> DiscoverFragmentManager.publish(cb, 30.51, 114.40, "光谷广场", content, files,
                System.currentTimeMillis(), 2, topicId));
        assertEquals(r.getMessage(), 0, r.getResultCode());
        return ((PublishBean) r.getData()).shareId;
    }

    /** Publishes a video post (share/share with the file) as the logged-in user; gives its shareId. */
    public static String postVideo(final String content, final File video) throws Exception {
        ResultBean r = reply(cb -> DiscoverFragmentManager.publish(cb, 30.51, 114.40, "光谷广场", content,
                System.currentTimeMillis(), 3, video.getAbsolutePath(), 0));
        assertEquals(r.getMessage(), 0, r.getResultCode());
        return ((PublishBean) r.getData()).shareId;
    }

    /** A file of the MP4 kind (its file type box only: nothing here decodes video). */
    public static File videoFile() throws IOException {
        File f = File.createTempFile("clip", ".mp4", RuntimeEnvironment.getApplication().getCacheDir());
        java.nio.file.Files.write(f.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
        return f;
    }

    /** The phone's media store (MediaStore's images and video tables), as the picker reads it. */
    public static void mediaStore() {
        media = Robolectric.setupContentProvider(PickerTest.MediaProvider.class, MediaStore.AUTHORITY);
    }

    private static PickerTest.MediaProvider media;

    /** A picture file in the phone's camera folder, listed in the media store; gives its content uri. */
    public static Uri storedPicture(String name, int w, int h, long dateAdded) throws IOException {
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        f.getParentFile().mkdirs();
        java.nio.file.Files.copy(picture(w, h).toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Images.Media.SIZE, f.length());
        values.put(MediaStore.Images.Media.BUCKET_ID, 1);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        Uri uri = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // its row opens as its file, as MediaStore's rows do
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new java.io.FileInputStream(f);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return uri;
    }

    /** A video file listed in the media store with its length; the host's metadata reader knows its size and length too. */
    public static void storedVideo(File video, long millis, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, video.getAbsolutePath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, video.getName());
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Video.Media.DURATION, millis);
        values.put(MediaStore.Video.Media.SIZE, video.length());
        media.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 0, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
    }

    /**
     * An MP4 file of the given length in the phone's camera folder, written with mp4parser: one AAC
     * track of silent-sized frames (44.1 kHz, 1024 samples a frame), enough for the app's trimming.
     */
    public static File mp4(String name, int seconds) throws IOException {
        File adts = File.createTempFile("track", ".aac", RuntimeEnvironment.getApplication().getCacheDir());
        int frames = seconds * 44100 / 1024;
        try (FileOutputStream out = new FileOutputStream(adts)) {
            int len = 7 + 8;
            for (int i = 0; i < frames; i++) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) (0x40 | (len >> 11)), (byte) (len >> 3),
                        (byte) (((len & 7) << 5) | 0x1F), (byte) 0xFC, 0, 0, 0, 0, 0, 0, 0, 0});
            }
        }
        Movie movie = new Movie();
        movie.addTrack(new AACTrackImpl(new FileDataSourceImpl(adts)));
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
        adts.delete();
        return f;
    }

    /** The length of an MP4 file in seconds (its tracks' samples), read with mp4parser. */
    public static double mp4Seconds(File f) throws IOException {
        Movie movie = MovieCreator.build(f.getAbsolutePath());
        Track track = movie.getTracks().get(0);
        double total = 0;
        for (com.coremedia.iso.boxes.TimeToSampleBox.Entry e : track.getDecodingTimeEntries()) {
            total += e.getCount() * e.getDelta();
        }
        return total / track.getTrackMetaData().getTimescale();
    }

    /** A new user with these posts, logged in (the caller logs in its own user afterwards). */
    public static UserInforBean otherUser(String... posts) throws Exception {
        UserInforBean u = TestApp.logIn();
        for (String p : posts) {
            post(p);
        }
        return u;
    }

    /** A new user with a nick, at a place (micro/loginLocation), logged in. */
    public static UserInforBean namedUser(final String nick, double lat, double lng) throws Exception {
        UserInforBean u = TestApp.logIn();
        ResultBean r = reply(cb -> UserManager.completeUserInfo(cb, null, nick, 1, new File("no-avatar")));
        assertEquals(r.getMessage(), 0, r.getResultCode());
        locate(lat, lng);
        u.basicInfo.nick = nick;
        return u;
    }

    /** The logged-in user reports a place, as HomeFragment does on a location fix. */
    public static void locate(double lat, double lng) throws Exception {
        assertEquals(0, reply(cb -> HomeFragmentManager.sendLocation(lat, lng, cb)).getResultCode());
    }

    /** The logged-in user uploads a cover picture to the album; the server's review passes it (verifyAuth 1). */
    public static void coverPassed() throws Exception {
        final File png = picture(120, 120);
        ResultBean r = reply(cb -> UserManager.uploadPhoto(cb, null, Collections.singletonList(png)));
        assertEquals(r.getMessage(), 0, r.getResultCode());
    }

    /** A PNG picture of the given size in the app's cache folder. */
    public static File picture(int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                img.setRGB(x, y, (x * 255 / w) << 16 | (y * 255 / h) << 8 | 0x60);
            }
        }
        File f = File.createTempFile("pic", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(img, "png", f);
        return f;
    }

    /** The user answers the permission request that the screen made last. */
    public static void answerPermissions(Activity a, boolean grant) {
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        }
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
    }

    /** Sends a request as another (registered) user, as the app would on that user's phone; the current user stays. */
    public static ResultBean as(UserInforBean user, TestApp.Request request) throws Exception {
        UserInforBean me = UserInfoManager.getInstance().getUserInforBean();
        UserInfoManager.getInstance().setUserInforBean(user);
        try {
            return reply(request);
        } finally {
            UserInfoManager.getInstance().setUserInforBean(me);
        }
    }

    /** The logged-in user follows another one (the app's friend/userRelation request). */
    public static void follow(long uid) throws Exception {
        ResultBean r = reply(cb -> UserManager.changeUserRelation(cb, String.valueOf(uid), 1));
        assertEquals(r.getMessage(), 0, r.getResultCode());
    }

    /** MainActivity as the app starts it (its home tab is the first), with the push service it starts running. */
    public static ActivityController<MainActivity> startMain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Host.serveBinds();
        ActivityController<MainActivity> main = start(Robolectric.buildActivity(MainActivity.class));
        Host.runStartedServices();
        return main;
    }

    /** A screen built from the intent that the app built for it. */
    public static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        return start(Robolectric.buildActivity(cls, intent));
    }

    private static <T extends Activity> ActivityController<T> start(ActivityController<T> c) {
        c.setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return c;
    }

    /**
     * The home screens' host: frames come only as the clock goes on (await, frames): with Robolectric's
     * vsync moving the clock by itself, a screen that animates for ever (a guide's looping hint) never
     * lets the main looper go idle. The screens and services a test started end with it
     * (TestMaApplication).
     */
    public static final class Cleanup extends ExternalResource {
        @Override
        protected void before() {
            ShadowChoreographer.setPaused(true);
            // what the app plays (its sounds, the videos, the music) plays for 3 s on this host
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
            // the phone's shared storage is mounted
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        }
    }

    public static RecyclerView homeList(Activity a) {
        return (RecyclerView) a.findViewById(R.id.rv_home).findViewById(R.id.cu_recyclerview);
    }

    /** The TextViews under a view (in order) whose text contains the given text. */
    public static List<TextView> texts(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().contains(text)) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    /** The item view of a list row whose text contains the text, or null. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!texts(list.getChildAt(i), text).isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The content view of the dialog shown last. */
    public static View latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.getWindow().getDecorView();
    }

    public static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
