/*
 * Tests the face store opened from the face panel. The first test downloads a package from its
 * detail screen and checks the unzipped files, the local database and the server. The second
 * collects a face from the discover tab and checks the server and the local copy. Helpers read the
 * store's rows and my faces on the server through loadEmojiData.
 */
package com.zz.microanswer.core.message.face.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.StubServers;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.Chats;
import com.zz.microanswer.core.message.bean.EmojiDataBean;
import com.zz.microanswer.core.message.bean.PlatEmojiBean;
import com.zz.microanswer.core.message.bean.UserEmojiBean;
import com.zz.microanswer.core.message.face.store.viewholder.FaceDiscoverViewHolder;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The face store, opened from the chat's face panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FaceStoreActivityTest {

    /**
     * Opens the face panel, then its add button, and builds the store from the intent the chat
     * started.
     */
    private static FaceStoreActivity openStore(ChatDetailActivity chat) {
        chat.findViewById(R.id.chat_detail_face).performClick();
        chat.findViewById(R.id.face_add).performClick();
        return Robolectric.buildActivity(FaceStoreActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
    }

    /** A package of the store (emoji/getEmojiList) opened (emoji/getEmojiDetail/) and downloaded: its zip unzipped with the app's password. */
    @Test
    public void packageListedOpenedAndDownloaded() throws Exception {
        try (Chats chats = Chats.begin()) {
            FaceStoreActivity store = openStore(chats.open());
            RecyclerView packages = (RecyclerView) store.findViewById(R.id.emoji_recycler_view).findViewById(R.id.cu_recyclerview);
            // row returns null until the row with that title is bound.
            TestApp.waitFor("the packages", () -> row(packages, "喵星人") != null);
            View cats = row(packages, "喵星人");
            // The first package is not yet held, so its button offers text_download; the default
            // package held since login shows text_download_complete.
            assertEquals(store.getString(R.string.text_download), ((TextView) cats.findViewById(R.id.bn_download)).getText().toString());
            assertEquals(store.getString(R.string.text_download_complete),
                    ((TextView) row(packages, "小面团").findViewById(R.id.bn_download)).getText().toString());

            cats.findViewById(R.id.rl_item_view).performClick();
            FacePackageDetailActivity detail = Robolectric.buildActivity(FacePackageDetailActivity.class,
                    shadowOf(store).getNextStartedActivity()).setup().get();
            RecyclerView faces = (RecyclerView) detail.findViewById(R.id.emoji_recycler_view).findViewById(R.id.cu_recyclerview);
            // The detail list needs at least four items before the checks run.
            TestApp.waitFor("the faces", () -> faces.getAdapter().getItemCount() >= 4);
            // The item at position 0 shows the package's description.
            assertEquals("猫的一百种表情", ((TextView) faces.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_desc)).getText().toString());

            faces.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bn_download).performClick();
            // The same button is looked up again and must be shown with the completed text.
            TextView done = (TextView) faces.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bn_download);
            TestApp.waitFor("the download", () -> done.isShown() && store.getString(R.string.text_download_complete).equals(done.getText().toString()));
            // The package is unzipped into a folder named by its id, "12", under the emoji path.
            assertTrue(new File(UserChatHelper.getInstance().getEmojiPath() + "12/emoji.plist").exists());
            assertTrue(new File(UserChatHelper.getInstance().getEmojiPath() + "12/meow.png").length() > 0);
            assertEquals(1, (int) EmojiDBHelper.getInstance().queryParentEmoji("12").getDownload());
            // isDownload of 1 on the server marks the package as mine.
            TestApp.waitFor("the package mine on the server", () -> serverPackage("12").isDownload == 1);
        }
    }

    /** The store's discover tab (emoji/getEmojiList, type 2); a face opened in FaceDetailActivity and collected. */
    @Test
    public void discoveredFaceOpenedAndCollected() throws Exception {
        try (Chats chats = Chats.begin()) {
            FaceStoreActivity store = openStore(chats.open());
            store.findViewById(R.id.tab_discover).performClick();
            TestApp.waitFor("the discovered faces", () -> discovered(store) != null);
            RecyclerView.ViewHolder first = discovered(store);
            first.itemView.performClick();
            FaceDetailActivity detail = Robolectric.buildActivity(FaceDetailActivity.class,
                    shadowOf(store).getNextStartedActivity()).setup().get();
            String path = detail.getIntent().getStringExtra("path");
            // The face's path comes from the stub server's base url and lies under seed/emoji/.
            assertTrue(path, path.startsWith(StubServers.api.baseUrl()) && path.contains("seed/emoji/"));
            TextView add = (TextView) detail.findViewById(R.id.bn_add_face);
            assertEquals(detail.getString(R.string.text_add_to_face), add.getText().toString());
            add.performClick();
            // The local entry is looked up by that path, and its first image must be a non-empty
            // file.
            TestApp.waitFor("the face collected", () -> EmojiDBHelper.getInstance().queryUserEmojiByLink(path) != null);
            assertTrue(collection().contains(path));
            assertEquals(detail.getString(R.string.text_add_complete), add.getText().toString());
            assertTrue(new File(EmojiDBHelper.getInstance().queryUserEmojiByLink(path).getFirstImage()).length() > 0);
        }
    }

    /**
     * Returns the first bound holder of the first page whose first holder is a
     * FaceDiscoverViewHolder, or null before the discover page is bound.
     */
    private static RecyclerView.ViewHolder discovered(FaceStoreActivity store) {
        View pager = store.findViewById(R.id.face_view_pager);
        for (int i = 0; i < ((android.view.ViewGroup) pager).getChildCount(); i++) {
            View page = ((android.view.ViewGroup) pager).getChildAt(i);
            RecyclerView grid = (RecyclerView) page.findViewById(R.id.emoji_recycler_view).findViewById(R.id.cu_recyclerview);
            RecyclerView.ViewHolder h = grid.findViewHolderForAdapterPosition(0);
            if (h instanceof FaceDiscoverViewHolder) {
                return h;
            }
        }
        return null;
    }

    /** The links of my collection on the server (emoji/getMyEmoji). */
    private static String collection() throws Exception {
        StringBuilder links = new StringBuilder();
        // Each link of my collection is followed by a space, so contains finds a link anywhere in
        // the string.
        for (UserEmojiBean e : ((EmojiDataBean) TestApp.reply(UserManager::loadEmojiData).getData()).userEmoji) {
            links.append(e.link).append(' ');
        }
        return links.toString();
    }

    private static PlatEmojiBean serverPackage(String id) throws Exception {
        for (PlatEmojiBean p : ((EmojiDataBean) TestApp.reply(UserManager::loadEmojiData).getData()).platEmoji) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        // An AssertionError naming the id is thrown if the server lists no such package.
        throw new AssertionError("no package " + id);
    }

    /** The row of a list that shows a title. */
    static View row(RecyclerView list, String title) {
        // Only children that are laid out are searched, and the first row whose tv_title equals
        // the title is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
            if (t != null && title.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
