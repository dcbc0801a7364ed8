/*
 * Walks from a joined group's chat to its info screen, then to the group's themes, then to one
 * theme's pictures, and finally uses the action that adds a picture to the user's emoji
 * collection. Each screen is built from the intent the previous one started. Rows are read through
 * title(), which returns null for rows that are not yet laid out. The last check reads the
 * collection back from the server through collection().
 */
package com.zz.microanswer.core.message.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.Chats;
import com.zz.microanswer.core.message.bean.EmojiDataBean;
import com.zz.microanswer.core.message.bean.UserEmojiBean;
import com.zz.microanswer.core.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupThemePictureActivityTest {

    /** A group's themes (groupThemeList, newest first), one theme's pictures (groupThemeImages), one collected. */
    @Test
    public void themesTheirPicturesAndOneCollected() throws Exception {
        try (Chats chats = Chats.begin()) {
            ChatDetailActivity chat = chats.joinGroup(0);
            chat.findViewById(R.id.tv_group_info).performClick();
            // The chat starts the info screen for a result, so its intent comes from
            // getNextStartedActivityForResult.
            GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
                    shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
            info.findViewById(R.id.tv_theme_picture).performClick();
            GroupThemePictureActivity themes = Robolectric.buildActivity(GroupThemePictureActivity.class,
                    shadowOf(info).getNextStartedActivity()).setup().get();
            RecyclerView list = (RecyclerView) themes.findViewById(R.id.recycler_view).findViewById(R.id.cu_recyclerview);
            // title() stays null until row 0 is bound and has its title view, so the wait lasts
            // until the first theme shows.
            TestApp.waitFor("the themes", () -> title(list, 0) != null);
            assertEquals("第二期：夏日海风", title(list, 0));
            // Scrolling brings row 1 into view; a row that is not laid out has no holder, and
            // title() would stay null.
            list.scrollToPosition(1);
            TestApp.waitFor("the older theme", () -> title(list, 1) != null);
            assertEquals("第一期：城南旧梦", title(list, 1));

            // Clicking the older theme opens its detail screen, whose title must match the row's.
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            GroupThemeDetailActivity detail = Robolectric.buildActivity(GroupThemeDetailActivity.class,
                    shadowOf(themes).getNextStartedActivity()).setup().get();
            assertEquals("第一期：城南旧梦", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
            RecyclerView pictures = (RecyclerView) detail.findViewById(R.id.recycler_view).findViewById(R.id.cu_recyclerview);
            // Waiting for position 2 makes sure the third picture is bound before it is
            // long-pressed.
            TestApp.waitFor("the pictures", () -> pictures.findViewHolderForAdapterPosition(2) != null);

            // The long press brings up bn_add_face; its label is checked before it is clicked.
            pictures.findViewHolderForAdapterPosition(2).itemView.performLongClick();
            TextView add = (TextView) detail.findViewById(R.id.bn_add_face);
            assertEquals("添加到表情", add.getText().toString());
            add.performClick();
            // endsWith requires the collected link to be the last one in the collection; the
            // trailing space comes from collection().
            TestApp.waitFor("the picture collected", () -> collection().endsWith("theme-1-3.png "));
        }
    }

    /** The title on a row of the themes, or null while the row is not shown. */
    private static String title(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and that
        // makes the result null as well.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        TextView title = row == null ? null : (TextView) row.itemView.findViewById(R.id.tv_title);
        return title == null ? null : title.getText().toString();
    }

    /** The links of my collection on the server (emoji/getMyEmoji). */
    private static String collection() throws Exception {
        // Joins each emoji link followed by a space; two entries a.png and b.png give "a.png b.png
        // ".
        StringBuilder links = new StringBuilder();
        EmojiDataBean data = (EmojiDataBean) TestApp.reply(UserManager::loadEmojiData).getData();
        for (UserEmojiBean e : data.userEmoji) {
            links.append(e.link).append(' ');
        }
        return links.toString();
    }
}
