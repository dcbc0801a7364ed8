/*
 * Tests the path of a face through a chat: sent from the gallery, added to my collection from its
 * preview, then sent again from the face panel's collection page. sentFace reads the local chat
 * database for the sent face. collection joins the links of my collection on the server into one
 * string. collected finds the collection page among the face pager's pages. Each step waits for
 * the state the previous one produces.
 */
package com.zz.microanswer.core.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.StubServers;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.message.bean.EmojiDataBean;
import com.zz.microanswer.core.message.bean.UserEmojiBean;
import com.zz.microanswer.core.message.face.EmojiDataHelper;
import com.zz.microanswer.core.message.face.PlatEmojiNormalItemHolder;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PreviewActivityTest {

    /** A face sent in a chat is added to my collection from its preview, then sent again from the collection. */
    @Test
    public void faceAddedToTheCollectionAndSentFromIt() throws Exception {
        try (Chats chats = Chats.begin()) {
            // the face package that the app fetches at login (the server's default, 11) is in first: the face
            // panel's tabs and pages are laid out with it, not rearranged by its arrival while the panel is used
            TestApp.waitFor("the default face package", () -> EmojiDBHelper.getInstance().queryParentEmoji("11") != null
                    && EmojiDBHelper.getInstance().queryParentEmoji("11").getDownload() == EmojiDataHelper.IS_DOWNLOAD);
            ChatDetailActivity chat = chats.open();
            Chats.galleryGif("wave.gif");
            Chats.pickTheOnlyPicture(chat);
            // Both conditions call sentFace again, so each check reads the database afresh; a
            // message status of 0 is taken as sent.
            TestApp.waitFor("the face sent", () -> sentFace(chats) != null && sentFace(chats).getMsgStatus() == 0);
            // The third comma-separated field of the message content, index 2, is the link that
            // the collection and the send count are checked against.
            String url = sentFace(chats).getContent().split(",")[2];

            chat.findViewById(R.id.chat_item_right_face).performClick();
            PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
            preview.findViewById(R.id.bn_add_face).performClick();
            TestApp.waitFor("the face collected", () -> preview.getString(R.string.text_add_complete)
                    .equals(((TextView) preview.findViewById(R.id.bn_add_face)).getText().toString()));
            // contains matches the link anywhere in the space-joined string returned by
            // collection.
            assertTrue(collection().contains(url));
            // The preview is finished before the chat's face panel is used again.
            preview.finish();

            chat.findViewById(R.id.chat_detail_face).performClick();
            RecyclerView tabs = (RecyclerView) chat.findViewById(R.id.face_recycler_view);
            // The tab at adapter position 1 is clicked; collected then looks for the page it
            // shows.
            TestApp.waitFor("the tabs", () -> tabs.findViewHolderForAdapterPosition(1) != null);
            tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
            TestApp.waitFor("my collection", () -> collected(chat) != null);
            View face = collected(chat);
            // A DOWN and an UP at (5, 5), 100 ms apart, make a tap on the cell.
            face.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            face.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 5, 5, 0));
            // Idling the main looper 400 ms runs callbacks that the tap posted with a delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            // Two sends of the same link are expected: one from the gallery pick, one from the
            // collection.
            TestApp.waitFor("the collected face sent", () -> StubServers.api.emojiSends(url) == 2);
        }
    }

    private static UserChatDetailBean sentFace(Chats chats) {
        // The first row with content type 6 is taken as the face; the "20" argument is passed as
        // it stands.
        for (Object o : ChatDetailDaoHelper.getInstance().queryOrderBy(chats.peer.user.uid, "20")) {
            if (((UserChatDetailBean) o).getContentType() == 6) {
                return (UserChatDetailBean) o;
            }
        }
        // Null tells the caller's wait condition that no face is stored yet.
        return null;
    }

    /** The links of my collection on the server (emoji/getMyEmoji). */
    private static String collection() throws Exception {
        StringBuilder links = new StringBuilder();
        // loadEmojiData's reply data is cast to EmojiDataBean; each collected link is followed by
        // a space.
        EmojiDataBean data = (EmojiDataBean) TestApp.reply(UserManager::loadEmojiData).getData();
        for (UserEmojiBean e : data.userEmoji) {
            links.append(e.link).append(' ');
        }
        return links.toString();
    }

    /** The face cell of the collection's page (its first cell, which adds faces, is not one). */
    private static View collected(ChatDetailActivity chat) {
        ViewGroup pager = (ViewGroup) chat.findViewById(R.id.face_view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages without a plat_emoji_recycler_view give null and are skipped.
            RecyclerView page = (RecyclerView) pager.getChildAt(i).findViewById(R.id.plat_emoji_recycler_view);
            RecyclerView.ViewHolder add = page == null ? null : page.findViewHolderForAdapterPosition(0);
            RecyclerView.ViewHolder face = page == null ? null : page.findViewHolderForAdapterPosition(1);
            // The collection page is the one whose first cell is not a PlatEmojiNormalItemHolder
            // and that has a second cell; that second cell is returned. Null is returned until
            // such a page is bound.
            if (add != null && !(add instanceof PlatEmojiNormalItemHolder) && face != null) {
                return face.itemView;
            }
        }
        return null;
    }
}
