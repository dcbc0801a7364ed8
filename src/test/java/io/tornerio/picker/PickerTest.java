/*
 * Opens the picker the way the app's screens do and reads its answer the way they read it.
 * MediaProvider answers MediaStore queries from an in-memory SQLite database, so inserted rows
 * become the picker's grid. Each test starts the picker from the intent CallerActivity sent, waits
 * for the grid to load, clicks cells and the commit button, then hands the picker's result back to
 * onActivityResult. Checks cover grid order, the pick limit, album filtering and the rule that a
 * video cannot join chosen pictures.
 */
package io.tornerio.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListPopupWindow;

import io.tornerio.picker.engine.GlideEngine;
import io.tornerio.picker.utils.PicturePickerUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The picker as the app opens it: MediaStore rows in the grid, picks back in onActivityResult. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * Compared on the outgoing intent and again in the caller's onActivityResult, so the request
     * code must survive the round trip.
     */
    private static final int REQUEST = 21;

    /** What a screen that opens the picker gets back, read the way the app's screens read it. */
    public static class CallerActivity extends FragmentActivity {
        int requestCode;
        List<Uri> picked;
        String videoUrl;
        long videoTime;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            // Cancelled or failed results leave the fields untouched; requestCode is still
            // recorded first.
            if (resultCode != RESULT_OK) return;
            // Type 2 marks a video answer, carried as a path and duration extra; any other type is
            // read as a list of picked image Uris.
            if (data.getIntExtra("type", -1) == 2) {
                videoUrl = data.getStringExtra("videoUrl");
                videoTime = data.getLongExtra("time", 0);
            } else {
                picked = PicturePickerUtils.obtainResult(data);
            }
        }
    }

    /** MediaStore's external images and video tables, in SQLite. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so each provider instance starts empty.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER,"
                    + " _size INTEGER, bucket_id INTEGER, bucket_display_name TEXT, mime_type TEXT)");
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                    + " date_added INTEGER, duration INTEGER, _size INTEGER)");
            return true;
        }

        private static String table(Uri uri) {
            // Segment 1 of a MediaStore content Uri is "images" or "video", matching the two
            // tables created above.
            return uri.getPathSegments().get(1); // external/images/media, external/video/media
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the table Uri with the new row id appended, the same Uri the picker is
            // expected to give back for a picked image.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any Uri.
            return null;
        }
    }

    private CallerActivity caller;

    @Before
    public void setUp() {
        // Registered under the MediaStore authority so the picker's content resolver queries land
        // in this provider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
    }

    /**
     * Every image gets a fixed size of 1000 and no mime_type; the row id in the returned Uri is
     * what picks are compared with.
     */
    private Uri insertImage(String path, long dateAdded, long bucketId, String bucketName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Images.Media.SIZE, 1000);
        values.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucketName);
        return caller.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Starts the picker from the intent the caller sent, and waits for its grid to load. */
    private ImageSelectActivity openPicker(ShadowActivity.IntentForResult sent, int items) throws InterruptedException {
        assertEquals(REQUEST, sent.requestCode);
        assertEquals(ImageSelectActivity.class.getName(), sent.intent.getComponent().getClassName());
        // The picker is built from the caller's own intent, so its options (count, single choice,
        // type) come from Picker's settings.
        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class, sent.intent).setup().get();
        waitForGrid(picker, items);
        return picker;
    }

    private static RecyclerView waitForGrid(ImageSelectActivity picker, int items) throws InterruptedException {
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.picker_grid);
        // the loaders query on their own threads and deliver on the main looper
        for (int i = 0; i < 500 && grid.getAdapter().getItemCount() != items; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(items, grid.getAdapter().getItemCount());
        // One more pass after the count matches, to run whatever is still posted before cells are
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    private static void click(ImageSelectActivity picker, int position) {
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.picker_grid);
        // The holder exists only for a laid-out cell, so clicks must come after waitForGrid.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void returnToCaller(ShadowActivity.IntentForResult sent, ImageSelectActivity picker) {
        // Commit or a video pick finishes the picker; its result code and intent are then read
        // from the shadow.
        assertTrue(picker.isFinishing());
        // Delivers the picker's result to the caller as the system would after the picker closes.
        shadowOf(caller).receiveResult(sent.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(REQUEST, caller.requestCode);
    }

    @Test
    public void picturesAreListedNewestFirstAndTwoPicksComeBack() throws InterruptedException {
        // Grid order by date_added descending: b (300) at 0, c (200) at 1, a (100) at 2; picking 0
        // then 2 gives newest, then old.
        Uri old = insertImage("/sdcard/DCIM/Camera/a.jpg", 100, 1, "Camera");
        Uri newest = insertImage("/sdcard/DCIM/Camera/b.jpg", 300, 1, "Camera");
        insertImage("/sdcard/Pictures/Screenshots/c.png", 200, 2, "Screenshots");

        // With the camera off the grid has no camera cell, so positions map straight to the three
        // images.
        Picker.from(caller).count(3).enableCamera(false).setEngine(new GlideEngine()).forResult(REQUEST);
        ShadowActivity.IntentForResult sent = shadowOf(caller).getNextStartedActivityForResult();
        ImageSelectActivity picker = openPicker(sent, 3);

        click(picker, 0);
        click(picker, 2);
        picker.findViewById(R.id.picker_commit).performClick();

        returnToCaller(sent, picker);
        assertEquals(Arrays.asList(newest, old), caller.picked);
    }

    @Test
    public void singleChoiceRefusesASecondPickAndAlbumsFilterTheGrid() throws InterruptedException {
        insertImage("/sdcard/DCIM/Camera/a.jpg", 100, 1, "Camera");
        insertImage("/sdcard/DCIM/Camera/b.jpg", 300, 1, "Camera");
        Uri shot = insertImage("/sdcard/Pictures/Screenshots/c.png", 200, 2, "Screenshots");

        Picker.from(caller).singleChoice().setEngine(new GlideEngine()).forResult(REQUEST);
        ShadowActivity.IntentForResult sent = shadowOf(caller).getNextStartedActivityForResult();
        ImageSelectActivity picker = openPicker(sent, 3);

        click(picker, 0);
        click(picker, 1);
        // Single choice allows one pick; the second click is refused with a toast.
        assertEquals("最多只能选择1张", ShadowToast.getTextOfLatestToast());
        // A second click on position 0 clears the first pick, so the Screenshots pick later is the
        // only one returned.
        click(picker, 0);

        // the album list: all pictures, then Camera (newest first), then Screenshots
        picker.findViewById(R.id.picker_album).performClick();
        ListPopupWindow albums = shadowOf(picker.getApplication()).getLatestListPopupWindow();
        // Three entries: all pictures, Camera, Screenshots; each label carries its image count.
        assertEquals(3, albums.getListView().getAdapter().getCount());
        assertEquals("Screenshots (1)", albums.getListView().getAdapter().getItem(2));
        albums.performItemClick(2);
        // After filtering only c remains, so the grid shrinks to one cell.
        waitForGrid(picker, 1);

        click(picker, 0);
        picker.findViewById(R.id.picker_commit).performClick();
        returnToCaller(sent, picker);
        assertEquals(Arrays.asList(shot), caller.picked);
    }

    @Test
    public void videoIsLockedWhilePicturesAreChosenAndComesBackWithTheCallersType() throws InterruptedException {
        insertImage("/sdcard/DCIM/Camera/a.jpg", 100, 1, "Camera");
        ContentValues video = new ContentValues();
        video.put(MediaStore.Video.Media.DATA, "/sdcard/DCIM/Camera/v.mp4");
        video.put(MediaStore.Video.Media.DISPLAY_NAME, "v.mp4");
        video.put(MediaStore.Video.Media.DATE_ADDED, 200);
        video.put(MediaStore.Video.Media.DURATION, 5000);
        video.put(MediaStore.Video.Media.SIZE, 20000);
        caller.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);

        // Type 2 lets videos into the grid; the video, added at 200, sorts before the picture
        // added at 100.
        Picker.from(caller).count(3).enableCamera(false).setEngine(new GlideEngine()).type(2).forResult(REQUEST);
        ShadowActivity.IntentForResult sent = shadowOf(caller).getNextStartedActivityForResult();
        ImageSelectActivity picker = openPicker(sent, 2);

        click(picker, 1); // the picture
        click(picker, 0); // the video: refused while a picture is chosen
        // The refused video click leaves the picker open.
        assertFalse(picker.isFinishing());
        // Clicking the picture again releases it, after which the video click is accepted and ends
        // the picker without commit.
        click(picker, 1);
        click(picker, 0);

        returnToCaller(sent, picker);
        assertEquals("/sdcard/DCIM/Camera/v.mp4", caller.videoUrl);
        assertEquals(5000, caller.videoTime);
        // A type 2 answer fills only the video fields, so picked stays null.
        assertNull(caller.picked);
    }
}
