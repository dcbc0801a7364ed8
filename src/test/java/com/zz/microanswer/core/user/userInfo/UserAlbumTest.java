/*
 * Robolectric tests for the album on the user tab, drawn with native graphics so that bitmaps have
 * real pixels. Each test registers the picker's test media provider at the MediaStore authority,
 * so picture() can put images into the rows the picker reads. Photos either come in through the UI
 * (slot tap, then the picker, the crop screen and the upload) or are uploaded directly with
 * UserManager.uploadPhoto. Drags and taps on PhotosView go through touch(), with slots found by
 * their tag via slot(). The server's album order is then checked, with the first photo's small
 * image as the cover and the avatar.
 */
package com.zz.microanswer.core.user.userInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.UserAlbumBean;
import com.zz.microanswer.core.user.bean.UserDataBean;
import com.zz.microanswer.core.user.crop.ImageCropActivity;
import com.zz.microanswer.core.user.view.PhotosView;

import io.tornerio.picker.ImageSelectActivity;
import io.tornerio.picker.PickerTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** My album on the user tab: photos added from the picker through the crop screen, moved, the first one the cover. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserAlbumTest {

    @Before
    public void setUp() {
        // Any MediaStore query in the test, the picker's included, is answered by
        // PickerTest.MediaProvider, which starts out empty.
        Robolectric.setupContentProvider(PickerTest.MediaProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A picture file of this size and colour, in the media store's table as the camera would leave it. */
    public static File picture(String name, int size, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality 100 makes no difference for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        // DATE_ADDED is in seconds, so the milliseconds are divided by 1000.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.SIZE, file.length());
        values.put(MediaStore.Images.Media.BUCKET_ID, 1);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    public static List<UserAlbumBean.Album> serverAlbums() throws Exception {
        // Loads page 1 of the current user's album from the server; the tests take its order as
        // the album order.
        return ((UserAlbumBean) TestApp.reply(cb -> UserManager.loadUserAlbum(cb, 1, null)).getData()).albums;
    }

    public static void touch(View v, int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same, and the meta state is 0; a drag needs its DOWN,
        // MOVE and UP sent in that order to the same view.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** The view in a slot of the photos view (each holds its slot as its tag). */
    public static View slot(PhotosView photos, int slot) {
        // Looks for the slot by tag and not by child index; if no child carries that slot number
        // the result is null, and callers then fail on it.
        for (int i = 0; i < photos.getChildCount(); i++) {
            if (Integer.valueOf(slot).equals(photos.getChildAt(i).getTag())) {
                return photos.getChildAt(i);
            }
        }
        return null;
    }

    /** A tap on a slot of the photos view. */
    public static void tap(PhotosView photos, int slot) {
        View item = slot(photos, slot);
        // The event goes to PhotosView itself, at a point 10 px inside the slot, since the slot's
        // left and top are relative to PhotosView and it handles the touch itself.
        touch(photos, MotionEvent.ACTION_DOWN, item.getLeft() + 10, item.getTop() + 10);
        touch(photos, MotionEvent.ACTION_UP, item.getLeft() + 10, item.getTop() + 10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPhotoFromThePickerIsCroppedUploadedAndShownAsTheCover() throws Exception {
        TestApp.logIn();
        // One 300 px red picture in the media store, so the picker grid will hold exactly one
        // cell.
        picture("a.png", 300, Color.RED);
        final MainActivity main = TestApp.openTab(3);
        final PhotosView photos = (PhotosView) main.findViewById(R.id.photos_view);
        // Waits until my info has loaded, shown by tv_last_load having text, before the album
        // slots are tapped.
        TestApp.waitFor("my info", () -> UserFragmentTest.text(main, R.id.tv_last_load).length() > 0);

        // A tap on slot 0 of an empty album starts the image picker for a result.
        tap(photos, 0);
        ShadowActivity.IntentForResult toPicker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class, toPicker.intent).setup().get();
        final RecyclerView grid = (RecyclerView) picker.findViewById(io.tornerio.picker.R.id.picker_grid);
        TestApp.waitFor("the picture", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        picker.findViewById(io.tornerio.picker.R.id.picker_commit).performClick();
        // The picker's result is passed back by hand, and main then starts the crop screen with
        // the picked file.
        shadowOf(main).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ShadowActivity.IntentForResult toCrop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ImageCropActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        final ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, toCrop.intent).setup().get();
        final ImageView cropView = (ImageView) crop.findViewById(R.id.cropImageView);
        // The crop view fills its drawable asynchronously; Done is only pressed once it has a
        // picture.
        TestApp.waitWhileTimePasses("the picture in the crop view", () -> cropView.getDrawable() != null);
        crop.findViewById(R.id.ic_crop_btn_done).performClick();
        TestApp.waitFor("the cropped picture", crop::isFinishing);
        // The crop result back in main starts the upload, checked below against the server.
        shadowOf(main).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        TestApp.waitFor("the upload", () -> serverAlbums().size() == 1);
        TestApp.waitWhileTimePasses("the photo shown", () -> slot(photos, 0).findViewById(R.id.photo_item_img) != null
                && ((ImageView) slot(photos, 0).findViewById(R.id.photo_item_img)).getDrawable() != null);
        UserDataBean mine = (UserDataBean) TestApp.reply(cb -> UserManager.getUserData(cb, 0, 0)).getData();
        // After the first upload, the user's bgImage on the server is that photo's small image, so
        // the first photo is the cover.
        assertEquals(serverAlbums().get(0).smallImage, mine.bgImage);
    }

    @Test
    public void aPhotoDraggedOntoTheCoverBecomesTheCoverWhenConfirmed() throws Exception {
        TestApp.logIn();
        // Two pictures uploaded one per call, red and then blue, each call required to return 0;
        // before holds them in the server's order.
        for (File f : Arrays.asList(picture("a.png", 200, Color.RED), picture("b.png", 200, Color.BLUE))) {
            final List<File> files = Arrays.asList(f);
            assertEquals(0, TestApp.reply(cb -> UserManager.uploadPhoto(cb, null, files)).getResultCode());
        }
        final List<UserAlbumBean.Album> before = serverAlbums();
        final MainActivity main = TestApp.openTab(3);
        final PhotosView photos = (PhotosView) main.findViewById(R.id.photos_view);
        // Waits until slot 1 shows a picture, which means both photos have been laid out.
        TestApp.waitFor("my photos", () -> slot(photos, 1).findViewById(R.id.photo_item_img) != null);

        View from = slot(photos, 1);
        View to = slot(photos, 0);
        // The drag goes down inside slot 1 and moves and lifts 20 px inside slot 0, which brings
        // up the swap dialog confirmed below.
        touch(photos, MotionEvent.ACTION_DOWN, from.getLeft() + 10, from.getTop() + 10);
        touch(photos, MotionEvent.ACTION_MOVE, to.getLeft() + 20, to.getTop() + 20);
        touch(photos, MotionEvent.ACTION_UP, to.getLeft() + 20, to.getTop() + 20);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_swap_sure).performClick();

        // After the swap, the photo that was second is first and the first one second.
        TestApp.waitFor("the new order", () -> serverAlbums().get(0).id.equals(before.get(1).id));
        assertEquals(before.get(0).id, serverAlbums().get(1).id);
        UserDataBean mine = (UserDataBean) TestApp.reply(cb -> UserManager.getUserData(cb, 0, 0)).getData();
        // The new first photo's small image becomes both the server's bgImage and the local user's
        // avatar; the avatar is updated later, so it is waited for.
        assertEquals(before.get(1).smallImage, mine.bgImage);
        TestApp.waitFor("my avatar", () -> before.get(1).smallImage.equals(
                UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar));
    }
}
