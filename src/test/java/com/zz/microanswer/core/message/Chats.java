package com.zz.microanswer.core.message;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zz.microanswer.ChatPeer;
import com.zz.microanswer.Host;
import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.message.emmessage.receive.EmMessageManager;
import com.zz.microanswer.core.message.group.FindGroupActivity;
import com.zz.microanswer.core.message.group.GroupInfoActivity;
import com.zz.microanswer.core.user.login.bean.UserInforBean;

import io.tornerio.picker.ImageSelectActivity;
import io.tornerio.picker.PickerTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * What the chat tests share: a logged-in user whose app is started (MainActivity on its message
 * tab, the push service connected to the chat server stand-in, the IM SDK logged in to the relay)
 * and another user, the peer, who wrote first, so the conversation is in the list.
 */
public final class Chats implements AutoCloseable {
    public final ChatPeer peer;
    public final UserInforBean me;
    public final MainActivity main;

    private Chats(ChatPeer peer, UserInforBean me, MainActivity main) {
        this.peer = peer;
        this.me = me;
        this.main = main;
    }

    /** The peer says hello before the app starts; the message tab shows the conversation. */
    public static Chats begin() throws Exception {
        UserInforBean other = TestApp.logIn();
        UserInforBean me = TestApp.logIn();
        ChatPeer peer = new ChatPeer(other);
        peer.api("userInfo/updateBasicInfo", "nick", "小林", "sex", "1");
        other.basicInfo.nick = "小林";
        peer.say(me.uid, 1, "你好");
        Host.serveBinds();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.runStartedServices();
        ((RadioButton) main.findViewById(R.id.tab_1)).performClick();
        // the row is complete once the sender's profile has come (BeanGenerater); sends wait for the IM login
        TestApp.waitFor("the conversation and the IM login", () -> main.findViewById(R.id.chat_item_name) != null
                && other.basicInfo.nick.equals(((TextView) main.findViewById(R.id.chat_item_name)).getText().toString())
                && EmMessageManager.getInstance().getConnectionStatus());
        return new Chats(peer, me, main);
    }

    /** Opens the (first) conversation of the message tab. */
    public ChatDetailActivity open() throws Exception {
        main.findViewById(R.id.chat_item_layout).performClick();
        final ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TestApp.waitFor("the chat's rows", () -> texts(chat).size() > 0);
        return chat;
    }

    /**
     * Joins a group of the server's list as the app does: the group list (FindGroupActivity), its
     * info screen, "join"; gives the group's chat that opens then.
     */
    public ChatDetailActivity joinGroup(int position) throws Exception {
        FindGroupActivity.open(main);
        FindGroupActivity find = Robolectric.buildActivity(FindGroupActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) find.findViewById(R.id.group_recycler_view).findViewById(R.id.cu_recyclerview);
        TestApp.waitFor("the groups", () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        final GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
                shadowOf(find).getNextStartedActivityForResult().intent).setup().get();
        TestApp.waitFor("the members", () -> !info.findViewById(R.id.group_load_progress).isShown());
        info.findViewById(R.id.tv_leave_group).performClick();
        TestApp.waitFor("the join", () -> shadowOf(info).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
    }

    /** The texts shown in a chat's rows, newest first. */
    public static List<String> texts(Activity chat) {
        List<String> t = new ArrayList<>();
        collect(chat.findViewById(R.id.chat_detail_recycler_view), t);
        return t;
    }

    /** The text views shown under a view. */
    public static List<TextView> textViews(View v) {
        List<TextView> t = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            t.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                t.addAll(textViews(((ViewGroup) v).getChildAt(i)));
            }
        }
        return t;
    }

    private static void collect(View v, List<String> t) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            t.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), t);
            }
        }
    }

    /** MediaStore's tables (PickerTest's), whose files open as the device's media provider opens them. */
    public static class Gallery extends PickerTest.MediaProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor c = query(uri, new String[]{MediaStore.MediaColumns.DATA}, "_id=?", new String[]{uri.getLastPathSegment()}, null)) {
                if (c == null || !c.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
    }

    /** A picture in the phone's gallery (MediaStore's images). */
    public static File galleryPicture(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return galleryFile(name, jpeg.toByteArray());
    }

    /** A one-pixel GIF in the phone's gallery. */
    public static File galleryGif(String name) throws Exception {
        return galleryFile(name, new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
                (byte) 0xff, (byte) 0xff, (byte) 0xff, 0, 0, 0, 0x21, (byte) 0xf9, 4, 1, 0, 0, 0, 0, 0x2c, 0, 0, 0, 0,
                1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b});
    }

    private static File galleryFile(String name, byte[] data) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        // a second picture joins the gallery that the first one set up
        ContentProviderClient gallery = RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(MediaStore.AUTHORITY);
        if (gallery == null || !(gallery.getLocalContentProvider() instanceof Gallery)) {
            Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.SIZE, file.length());
        values.put(MediaStore.Images.Media.BUCKET_ID, 1);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "DCIM");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Opens the picker from the chat's "+" panel and hands back the gallery's only item. */
    public static void pickTheOnlyPicture(final ChatDetailActivity chat) throws Exception {
        chat.findViewById(R.id.chat_detail_add).performClick();
        pickTheOnlyPicture(chat, chat.findViewById(R.id.send_msg_photo));
    }

    /** Opens the picker from a screen's view that starts it and hands back the gallery's only item. */
    public static void pickTheOnlyPicture(Activity screen, View opener) throws Exception {
        pickAllPictures(screen, opener, 1);
    }

    /** Opens the picker from a screen's view that starts it and hands back all the gallery's items, count of them. */
    public static void pickAllPictures(Activity screen, View opener, int count) throws Exception {
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        opener.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class, pick.intent).setup().get();
        final RecyclerView grid = (RecyclerView) picker.findViewById(io.tornerio.picker.R.id.picker_grid);
        TestApp.waitFor("the gallery", () -> grid.getAdapter().getItemCount() == count);
        for (int i = 0; i < count; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        if (!picker.isFinishing()) {
            picker.findViewById(io.tornerio.picker.R.id.picker_commit).performClick();
        }
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Override
    public void close() throws Exception {
        peer.close();
    }
}
