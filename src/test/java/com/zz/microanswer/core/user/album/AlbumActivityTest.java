/*
 * Uploads six pictures for the logged-in user, opens the full album from the user tab and works it
 * in three steps. It selects and deletes one photo, adds a new one through the picker and crop
 * screens, then long-press drags one photo onto another so that leaving the screen saves the
 * order. After each step, the server's album ids are compared with an expected list updated by
 * hand in the same way. Started activities are built from their recorded intents, and their
 * results are fed back with receiveResult. setUp registers the picker's media provider and grants
 * the storage permissions it asks for.
 */
package com.zz.microanswer.core.user.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.UserAlbumBean;
import com.zz.microanswer.core.user.crop.ImageCropActivity;
import com.zz.microanswer.core.user.userInfo.UserAlbumTest;
import com.zz.microanswer.core.user.view.PhotosView;

import io.tornerio.picker.ImageSelectActivity;
import io.tornerio.picker.PickerTest;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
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

/** My whole album, opened from the last photo slot of the user tab: delete, add, reorder (userInfo/userAlbum ...). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumActivityTest {

    @Before
    public void setUp() {
        // Queries to the MediaStore authority reach PickerTest.MediaProvider, which is where the
        // picker reads its pictures from.
        Robolectric.setupContentProvider(PickerTest.MediaProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Maps albums to their ids in the same order, so order checks become plain list equality.
     */
    private static List<String> ids(List<UserAlbumBean.Album> albums) {
        List<String> out = new ArrayList<>();
        for (UserAlbumBean.Album a : albums) {
            out.add(a.id);
        }
        return out;
    }

    /**
     * Forces a measure and layout at 720x1200 px, which is 360 dp wide at xhdpi's factor of 2,
     * matching the qualifier. Without it, findViewHolderForAdapterPosition may return null and
     * item views have no positions. It is repeated after each adapter change.
     */
    private static void layOut(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1200);
    }

    @Test
    public void photosAreDeletedAddedAfterTheCoverAndReordered() throws Exception {
        TestApp.logIn();
        final List<File> six = new ArrayList<>();
        // Each picture gets a different red value, 0, 40 and so on up to 200, which stays within
        // 0..255 for i up to 5.
        for (int i = 0; i < 6; i++) {
            six.add(UserAlbumTest.picture("p" + i + ".png", 120, Color.rgb(40 * i, 0, 0)));
        }
        // The upload must report result code 0 before the album is read back.
        assertEquals(0, TestApp.reply(cb -> UserManager.uploadPhoto(cb, null, six)).getResultCode());
        // This is the server's order before any edit; it is then changed step by step to match
        // what the screen should do.
        List<String> order = ids(UserAlbumTest.serverAlbums());

        final MainActivity main = TestApp.openTab(3);
        final PhotosView photos = (PhotosView) main.findViewById(R.id.photos_view);
        TestApp.waitFor("my photos", () -> UserAlbumTest.slot(photos, 4).findViewById(R.id.photo_item_title) != null);
        UserAlbumTest.tap(photos, 4);
        Intent intent = TestApp.nextScreen(main);
        assertEquals(AlbumActivity.class.getName(), intent.getComponent().getClassName());
        final AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        final RecyclerView grid = (RecyclerView) album.findViewById(R.id.album_recycler_view);
        // the add cell, then the six photos; the second page is empty, so no "more" cell
        TestApp.waitFor("the album", () -> grid.getAdapter().getItemCount() == 7);

        // delete the second photo
        TestApp.click(album.findViewById(R.id.album_selecter));
        // Position 0 is the add cell, so adapter position 2 is the second photo, index 1 in order,
        // which is removed from order below.
        layOut(grid);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_img_cover).performClick();
        // The title counts the selected photos, here one.
        assertEquals("已选择1张", ((TextView) album.findViewById(R.id.album_title)).getText().toString());
        TestApp.click(album.findViewById(R.id.album_delete_but));
        // The count falls from 7 to 6: the add cell plus five photos.
        TestApp.waitFor("the deletion", () -> grid.getAdapter().getItemCount() == 6);
        order.remove(1);
        assertEquals(order, ids(UserAlbumTest.serverAlbums()));
        TestApp.click(album.findViewById(R.id.album_selecter)); // leave the selection

        // add one from the picker: it comes after the cover
        UserAlbumTest.picture("new.png", 300, Color.GREEN);
        layOut(grid);
        // Tapping the add cell at position 0 starts the picker for a result.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(album).getNextStartedActivityForResult();
        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class, toPicker.intent).setup().get();
        final RecyclerView pictures = (RecyclerView) picker.findViewById(io.tornerio.picker.R.id.picker_grid);
        TestApp.waitFor("the pictures", () -> pictures.getChildCount() == 7);
        pictures.getChildAt(0).performClick(); // the newest
        picker.findViewById(io.tornerio.picker.R.id.picker_commit).performClick();
        // The picker's result is handed back by hand, and the album reacts by starting the crop
        // screen for a result.
        shadowOf(album).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowActivity.IntentForResult toCrop = shadowOf(album).getNextStartedActivityForResult();
        final ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, toCrop.intent).setup().get();
        TestApp.waitWhileTimePasses("the picture to crop", () -> ((ImageView) crop.findViewById(R.id.cropImageView)).getDrawable() != null);
        crop.findViewById(R.id.ic_crop_btn_done).performClick();
        TestApp.waitFor("the cropped picture", crop::isFinishing);
        shadowOf(album).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Back to 7 items: the add cell plus six photos.
        TestApp.waitFor("the upload", () -> grid.getAdapter().getItemCount() == 7);
        List<String> now = ids(UserAlbumTest.serverAlbums());
        // Worked example: after deleting b, order is [a,c,d,e,f]. The new photo n goes right after
        // the cover, giving [a,n,c,d,e,f]. So now[0] equals order[0], and now[2..6) equals
        // order[1..5).
        assertEquals(6, now.size());
        assertEquals(order.get(0), now.get(0));
        assertEquals(order.subList(1, 5), now.subList(2, 6));
        // The adapter's list must match the server's order exactly.
        assertEquals(now, ids(((AlbumAdapter) grid.getAdapter()).getAlbums()));

        // a long press drags the third photo onto the second; leaving the screen saves the order
        layOut(grid);
        // With the add cell at 0, holder 3 is now[2] and holder 2 is now[1], so the photo at index
        // 2 is dragged onto the new photo.
        View from = grid.findViewHolderForAdapterPosition(3).itemView;
        View to = grid.findViewHolderForAdapterPosition(2).itemView;
        // Touches start 20 px inside the item's top-left corner.
        UserAlbumTest.touch(grid, MotionEvent.ACTION_DOWN, from.getLeft() + 20, from.getTop() + 20);
        // Holding for 800 ms without moving lets the long press fire and start the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        for (int i = 1; i <= 10; i++) {
            // Ten moves go straight left. At i=10, x = from.left + 20 + (to.left - 40 - from.left)
            // = to.left - 20, just past the target's left edge. A layout after each move lets the
            // grid apply the swap.
            UserAlbumTest.touch(grid, MotionEvent.ACTION_MOVE, from.getLeft() + 20 + (to.getLeft() - 40 - from.getLeft()) * i / 10, from.getTop() + 20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            layOut(grid);
        }
        UserAlbumTest.touch(grid, MotionEvent.ACTION_UP, to.getLeft() + 20, to.getTop() + 20);
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.click(album.findViewById(R.id.album_back));
        TestApp.waitFor("the new order saved", album::isFinishing);
        List<String> swapped = new ArrayList<>(now);
        // For [a,n,c,d,e,f], removing index 2 and inserting it at 1 gives [a,c,n,d,e,f], the order
        // expected after leaving the screen.
        swapped.add(1, swapped.remove(2));
        assertEquals(swapped, ids(UserAlbumTest.serverAlbums()));
    }
}

