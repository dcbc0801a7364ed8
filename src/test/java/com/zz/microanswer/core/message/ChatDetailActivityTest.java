package com.zz.microanswer.core.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.zz.microanswer.ChatPeer;
import com.zz.microanswer.Host;
import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One-to-one chat, opened from the message tab after the other side wrote first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatDetailActivityTest {
    private ChatPeer peer;
    private UserInforBean me;
    private MainActivity main;
    private ChatDetailActivity chat;

    @After
    public void tearDown() throws Exception {
        if (peer != null) {
            peer.close();
        }
    }

    /** The other side says hello; the conversation is opened from the message tab. */
    private void openChat() throws Exception {
        UserInforBean other = TestApp.logIn();
        me = TestApp.logIn();
        peer = new ChatPeer(other);
        peer.say(me.uid, 1, "你好");
        Host.serveBinds();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.runStartedServices();
        ((RadioButton) main.findViewById(R.id.tab_1)).performClick();
        TestApp.waitFor("the conversation", () -> main.findViewById(R.id.chat_item_layout) != null);
        main.findViewById(R.id.chat_item_layout).performClick();
        chat = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestApp.waitFor("the first message", () -> texts().contains("你好"));
    }

    /** The texts of the chat's rows, newest first. */
    private List<String> texts() {
        List<String> t = new ArrayList<>();
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.chat_detail_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), t);
        }
        return t;
    }

    private static void collect(View v, List<String> t) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            t.add(((TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), t);
            }
        }
    }

    @Test
    public void textSentAndAnswerFromTheOtherSideShown() throws Exception {
        openChat();
        ((EditText) chat.findViewById(R.id.chat_detail_edit)).setText("晚上好");
        chat.findViewById(R.id.tv_chat_send).performClick();
        TestApp.waitFor("my text", () -> texts().contains("晚上好"));
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_detail_edit)).getText().toString());

        peer.say(me.uid, 1, "一起吃饭吧");
        TestApp.waitFor("the answer", () -> texts().contains("一起吃饭吧"));
        System.out.println(texts());
    }
}
