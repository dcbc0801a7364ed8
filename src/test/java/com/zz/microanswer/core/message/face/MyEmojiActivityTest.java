/*
 * Tests the screens reached from the face panel's edit button: the list of my packages and faces,
 * and my collection. openMyFaces opens the list, and openCollection goes on to the collection from
 * the list's last row. The tests compare what the screens show with the server's state, which is
 * read through myEmoji and serverPackage. Uploads pick pictures that Chats has put into the
 * gallery.
 */
package com.zz.microanswer.core.message.face;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.Chats;
import com.zz.microanswer.core.message.bean.EmojiDataBean;
import com.zz.microanswer.core.message.bean.PlatEmojiBean;
import com.zz.microanswer.core.message.bean.UserEmojiBean;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** My faces: the packages I hold and my collection, reached from the chat's face panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyEmojiActivityTest {

    /**
     * Opens the face panel and then its edit button; MyEmojiActivity is built from the intent the
     * chat started.
     */
    private static MyEmojiActivity openMyFaces(ChatDetailActivity chat) {
        chat.findViewById(R.id.chat_detail_face).performClick();
        chat.findViewById(R.id.face_edit).performClick();
        return Robolectric.buildActivity(MyEmojiActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
    }

    /** The default package, loaded at the start, is listed and removed (emoji/deleteEmoji). */
    @Test
    public void packageListedAndRemoved() throws Exception {
        try (Chats chats = Chats.begin()) {
            ChatDetailActivity chat = chats.open();
            // The list is opened only after package "11" is downloaded, so the package is already
            // in it.
            TestApp.waitFor("the default package downloaded", () -> EmojiDBHelper.getInstance().queryParentEmoji("11") != null
                    && EmojiDBHelper.getInstance().queryParentEmoji("11").getDownload() == 1);
            MyEmojiActivity mine = openMyFaces(chat);
            RecyclerView list = (RecyclerView) mine.findViewById(R.id.my_face_recycler_view);
            TestApp.waitFor("the packages", () -> list.findViewHolderForAdapterPosition(0) != null);
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("小面团", ((TextView) row.findViewById(R.id.edit_face_name)).getText().toString());
            // Two items: the package row and the last row, which leads to the collection.
            assertEquals(2, list.getAdapter().getItemCount());

            row.findViewById(R.id.edit_face_delete_but).performClick();
            // The delete asks for confirmation in the latest dialog; its confirm button is
            // clicked.
            ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            // An isDownload of 0 on the server means the package was removed there; the list then
            // keeps only the last row.
            TestApp.waitFor("removed on the server", () -> serverPackage("11").isDownload == 0);
            assertEquals(1, list.getAdapter().getItemCount());
            assertNull(EmojiDBHelper.getInstance().queryParentEmoji("11"));
        }
    }

    /** My collection (MyCollectionFaceActivity), opened from the last row of my faces. */
    private static MyCollectionFaceActivity openCollection(ChatDetailActivity chat) throws Exception {
        MyEmojiActivity mine = openMyFaces(chat);
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.my_face_recycler_view);
        // The last row is at position getItemCount() - 1; the wait ends once it is bound.
        TestApp.waitFor("my faces", () -> list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null);
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.my_face_add).performClick();
        return Robolectric.buildActivity(MyCollectionFaceActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
    }

    /** MyCollectionFaceActivity: a picture from the gallery uploaded (emoji/uploadEmoji), then deleted (emoji/deleteEmoji). */
    @Test
    public void collectedFaceUploadedAndDeleted() throws Exception {
        try (Chats chats = Chats.begin()) {
            MyCollectionFaceActivity collection = openCollection(chats.open());
            RecyclerView grid = (RecyclerView) collection.findViewById(R.id.collect_face_recycler_view);
            // The grid starts with one cell, the one that adds faces; it is the view handed to the
            // picker below.
            assertEquals(1, grid.getAdapter().getItemCount());

            File picture = Chats.galleryPicture("smile.jpg");
            Chats.pickTheOnlyPicture(collection, grid.findViewHolderForAdapterPosition(0).itemView);
            // Two cells: the add cell and the uploaded face.
            TestApp.waitFor("the face uploaded", () -> grid.getAdapter().getItemCount() == 2);
            UserEmojiBean uploaded = collected();
            // The upload keeps the picture's .jpg extension in its link, which is also the key of
            // the local entry.
            assertTrue(uploaded.link, uploaded.link.endsWith(".jpg"));
            assertEquals(uploaded.link, EmojiDBHelper.getInstance().queryUserEmojiByLink(uploaded.link).getLink());

            // In edit mode, cell 1 (the face) is selected, and the delete label counts 1.
            collection.findViewById(R.id.collect_face_edit).performClick();
            TestApp.waitFor("the face shown", () -> grid.findViewHolderForAdapterPosition(1) != null);
            grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.collect_face_bg).performClick();
            TextView delete = (TextView) collection.findViewById(R.id.collect_face_delete);
            assertEquals("删除（1）", delete.getText().toString());
            delete.performClick();
            TestApp.waitFor("the face deleted", () -> grid.getAdapter().getItemCount() == 1);
            assertNull(collected());
            // Deleting the face leaves the gallery picture in place.
            assertTrue(picture.exists());
        }
    }

    /**
     * An AssertionError naming the id is thrown if the server lists no such package.
     */
    private static PlatEmojiBean serverPackage(String id) throws Exception {
        for (PlatEmojiBean p : myEmoji().platEmoji) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        throw new AssertionError("no package " + id);
    }

    /** Two pictures picked at once are uploaded together; each face keeps its own picture. */
    @Test
    public void twoPicturesPickedAtOnceKeepTheirOwnImages() throws Exception {
        try (Chats chats = Chats.begin()) {
            MyCollectionFaceActivity collection = openCollection(chats.open());
            RecyclerView grid = (RecyclerView) collection.findViewById(R.id.collect_face_recycler_view);
            Chats.galleryPicture("smile.jpg");
            Chats.galleryGif("wink.gif");
            // Both gallery pictures are picked in one go from the add cell.
            Chats.pickAllPictures(collection, grid.findViewHolderForAdapterPosition(0).itemView, 2);

            // Three cells: the add cell and the two faces.
            TestApp.waitFor("both faces uploaded", () -> grid.getAdapter().getItemCount() == 3);
            List<UserEmojiBean> faces = myEmoji().userEmoji;
            assertEquals(2, faces.size());
            for (UserEmojiBean face : faces) {
                File kept = new File(EmojiDBHelper.getInstance().queryUserEmojiByLink(face.link).getFirstImage());
                // Each face's link is downloaded with OkHttp and compared byte for byte with the
                // file stored for that link; the response is closed by the try block.
                try (Response uploaded = new OkHttpClient().newCall(new Request.Builder().url(face.link).build()).execute()) {
                    assertArrayEquals(face.link, uploaded.body().bytes(), Files.readAllBytes(kept.toPath()));
                }
            }
        }
    }

    /** The one face of my collection on the server, or null. */
    private static UserEmojiBean collected() throws Exception {
        EmojiDataBean data = myEmoji();
        // A null or empty collection gives null; otherwise the first face is returned.
        return data.userEmoji == null || data.userEmoji.isEmpty() ? null : data.userEmoji.get(0);
    }

    private static EmojiDataBean myEmoji() throws Exception {
        return (EmojiDataBean) TestApp.reply(UserManager::loadEmojiData).getData();
    }
}
