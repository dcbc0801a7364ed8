/*
 * Completes a new user's profile through the real screens. It writes a 300x300 green PNG under
 * external storage's camera folder and inserts a matching MediaStore row through the test
 * provider, so the picker lists exactly that photo. It then taps the avatar, picks the photo and
 * crops it, feeding each activity result back by hand. Finally it enters a nickname, picks the
 * girl option and submits. It checks that the screen finishes into MainActivity, that the locally
 * stored user has the nick, sex "1" and isNew 0, and that the server's profile has the same nick
 * and avatar URL.
 */
package com.zz.microanswer.core.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.ChatUserInfoBean;
import com.zz.microanswer.core.user.crop.ImageCropActivity;
import com.zz.microanswer.core.user.login.bean.UserInforBean;

import io.tornerio.picker.ImageSelectActivity;
import io.tornerio.picker.PickerTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** A new user's profile: nickname, sex and an avatar from the picker, cropped, sent to the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CompleteInfoActivityTest {

    @Test
    public void avatarFromThePickerAndNicknameCompleteTheProfile() throws Exception {
        UserInforBean me = TestApp.logIn();
        // Storage permissions are granted before any screen reads the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // one photo in the phone's gallery
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/me.png");
        // Creates DCIM/Camera so the PNG can be written there.
        photo.getParentFile().mkdirs();
        Bitmap pixels = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        pixels.eraseColor(Color.GREEN);
        // try-with-resources closes the stream, so the file is complete and photo.length() below
        // is its real size.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            pixels.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The provider must be registered before the insert below, which goes through the content
        // resolver to it.
        Robolectric.setupContentProvider(PickerTest.MediaProvider.class, MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        // The row points at the file just written, with its byte size and a single bucket.
        row.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
        row.put(MediaStore.Images.Media.DATE_ADDED, 100);
        row.put(MediaStore.Images.Media.SIZE, photo.length());
        row.put(MediaStore.Images.Media.BUCKET_ID, 1);
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        CompleteInfoActivity screen = Robolectric.buildActivity(CompleteInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompleteInfoActivity.class)).setup().get();
        // Tapping the header starts the picker for a result; idling runs work posted by the click.
        screen.findViewById(R.id.complete_info_header).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the picker shows the photo
        ShadowActivity.IntentForResult toPicker = shadowOf(screen).getNextStartedActivityForResult();
        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class, toPicker.intent).setup().get();
        final RecyclerView grid = (RecyclerView) picker.findViewById(io.tornerio.picker.R.id.picker_grid);
        // Exactly one cell means the picker found only the inserted row.
        TestApp.waitFor("the gallery", () -> grid.getAdapter().getItemCount() == 1);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Drains the looper after the selection tap, so the commit tap below sees the selection.
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(io.tornerio.picker.R.id.picker_commit).performClick();
        // The picker's result goes back to the profile screen, which then starts the crop screen.
        shadowOf(screen).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // the crop screen
        ShadowActivity.IntentForResult toCrop = shadowOf(screen).getNextStartedActivityForResult();
        // The crop screen receives the picked file's absolute path in the srcImg extra.
        assertEquals(photo.getAbsolutePath(), toCrop.intent.getStringExtra("srcImg"));
        final ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, toCrop.intent).setup().get();
        TestApp.waitFor("the photo to crop", () -> ((android.widget.ImageView) crop.findViewById(R.id.cropImageView)).getDrawable() != null);
        crop.findViewById(R.id.ic_crop_btn_done).performClick();
        // The crop screen finishes once the cropped file is ready; its result is handed back on
        // the next line.
        TestApp.waitFor("the cropped file", crop::isFinishing);
        shadowOf(screen).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        ((EditText) screen.findViewById(R.id.complete_info_name)).setText("小兰");
        // The girl option is what leads to sex "1" in the stored profile.
        screen.findViewById(R.id.complete_info_girl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting sends nick, sex and the cropped avatar; the screen finishes only after the
        // server answers.
        screen.findViewById(R.id.complete_info_but).performClick();

        TestApp.waitFor("Main", () -> screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        UserInforBean stored = UserInfoManager.getInstance().getUserInforBean();
        assertEquals("小兰", stored.basicInfo.nick);
        assertEquals("1", stored.basicInfo.sex);
        // After completion, isNew is 0.
        assertEquals(0, stored.isNew);
        // the server holds the profile and the uploaded avatar
        ChatUserInfoBean onServer = (ChatUserInfoBean) TestApp.reply(cb -> UserManager.getUserInfo(cb, me.uid)).getData();
        assertEquals("小兰", onServer.nick);
        assertEquals(stored.basicInfo.avatar, onServer.avatar);
        // The stored avatar is a server URL under the upload path, not the local cropped file.
        assertTrue(stored.basicInfo.avatar.contains("/files/up/avatar-"));
    }
}
