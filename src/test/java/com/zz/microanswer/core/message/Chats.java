package com.zz.microanswer.core.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zz.microanswer.ChatPeer;
import com.zz.microanswer.Host;
import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.user.login.bean.UserInforBean;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * What the chat tests share: a logged-in user whose app is started (MainActivity on its message
 * tab, the push service connected to the chat server stand-in) and another user, the peer, who
 * wrote first, so the conversation is in the list.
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
        peer.say(me.uid, 1, "你好");
        Host.serveBinds();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.runStartedServices();
        ((RadioButton) main.findViewById(R.id.tab_1)).performClick();
        // the row is complete once the sender's profile has come (BeanGenerater)
        TestApp.waitFor("the conversation", () -> main.findViewById(R.id.chat_item_name) != null
                && other.basicInfo.nick.equals(((TextView) main.findViewById(R.id.chat_item_name)).getText().toString()));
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

    /** The texts shown in a chat's rows, newest first. */
    public static List<String> texts(Activity chat) {
        List<String> t = new ArrayList<>();
        collect(chat.findViewById(R.id.chat_detail_recycler_view), t);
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

    @Override
    public void close() throws Exception {
        peer.close();
    }
}
