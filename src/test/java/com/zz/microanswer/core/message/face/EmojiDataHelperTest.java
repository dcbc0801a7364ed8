/*
 * Checks that starting the app loads my faces from the server: me uploads a 600-byte picture to my
 * collection, then MainActivity is started. The waits check that the collected face is stored
 * locally with a file of the same 600 bytes and that package "11" is marked downloaded, with its
 * title and an unzipped file under the emoji path. The last assert counts one face under the
 * default user-face id.
 */
package com.zz.microanswer.core.message.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zz.microanswer.ChatPeer;
import com.zz.microanswer.Host;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiDataHelperTest {

    /** At the app's start my faces come from the server (emoji/getMyEmoji): the collection downloaded, the held package unzipped. */
    @Test
    public void myFacesLoadedAtTheStart() throws Exception {
        UserInforBean me = TestApp.logIn();
        // 600 zero bytes are uploaded as hi.png; the url in the reply is the key for the local
        // lookups below.
        String link = ChatPeer.api(me, "emoji/uploadEmoji", "uploadEmoji", new Object[]{"hi.png", new byte[600]}).getString("url");

        Host.serveBinds();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.waitFor("my collection", () -> EmojiDBHelper.getInstance().queryUserEmojiByLink(link) != null
                && new File(EmojiDBHelper.getInstance().queryUserEmojiByLink(link).getFirstImage()).length() == 600);
        TestApp.waitFor("the package", () -> EmojiDBHelper.getInstance().queryParentEmoji("11") != null
                && EmojiDBHelper.getInstance().queryParentEmoji("11").getDownload() == 1);
        EmojiBean pack = EmojiDBHelper.getInstance().queryParentEmoji("11");
        assertEquals("小面团", pack.getTitle());
        assertTrue(new File(UserChatHelper.getInstance().getEmojiPath() + "11/hello.png").length() > 0);
        // One child matches the single upload.
        assertEquals(1, EmojiDBHelper.getInstance().queryChildCount(EmojiDataHelper.ID_DEAFULT_USER_EMOJI, EmojiDataHelper.TYPE_CHILD));
    }
}
