package com.zz.microanswer.core.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.message.search.SearchUserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** A group's chat, reached by joining the group; the other member writes through the IM service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupChatTest {

    @Test
    public void textSentAMemberAnsweredAndMentioned() throws Exception {
        try (Chats chats = Chats.begin()) {
            chats.peer.api("EasemobGroup/updateGroupMembers", "groupId", "30001", "type", 1, "members", chats.peer.user.uid);
            ChatDetailActivity chat = chats.joinGroup(0);
            type(chat, "大家好");
            chat.findViewById(R.id.tv_chat_send).performClick();
            TestApp.waitFor("my text", () -> Chats.texts(chat).contains("大家好"));
            EMMessage sent = EMClient.getInstance().chatManager().getMessage(stored("大家好").getMsgId());
            assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
            assertEquals("30001", sent.getTo());

            // the other member's message, delivered as the IM service does
            EMMessage answer = EMMessage.createTxtSendMessage("欢迎欢迎", "30001");
            answer.setChatType(EMMessage.ChatType.GroupChat);
            answer.setFrom(chats.peer.user.uid + "");
            answer.setAttribute("nick", chats.peer.user.basicInfo.nick);
            answer.setAttribute("avatar", "");
            answer.setAttribute("shareId", 0L);
            answer.setAttribute("shareUid", 0L);
            deliver(answer);
            TestApp.waitFor("the answer", () -> Chats.texts(chat).contains("欢迎欢迎"));
            assertTrue(Chats.texts(chat) + " " + chats.peer.user.basicInfo.nick, Chats.texts(chat).contains(chats.peer.user.basicInfo.nick));

            type(chat, "@");
            ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
            assertEquals(SearchUserActivity.class.getName(), pick.intent.getComponent().getClassName());
            SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class, pick.intent).setup().get();
            RecyclerView members = (RecyclerView) search.findViewById(R.id.search_user_contacts).findViewById(R.id.cu_recyclerview);
            TestApp.waitFor("the members", () -> member(members, chats.peer.user.basicInfo.nick) != null);
            member(members, chats.peer.user.basicInfo.nick).performClick();
            shadowOf(chat).receiveResult(pick.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
            String text = ((EditText) chat.findViewById(R.id.chat_detail_edit)).getText().toString();
            assertEquals("@" + chats.peer.user.basicInfo.nick + " ", text);
            chat.findViewById(R.id.tv_chat_send).performClick();
            TestApp.waitFor("the mention", () -> Chats.texts(chat).contains(text));
            EMMessage mention = EMClient.getInstance().chatManager().getMessage(stored(text).getMsgId());
            assertEquals(chats.peer.user.uid + "", mention.getStringAttribute("em_at_list"));
        }
    }

    private static void type(ChatDetailActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_detail_edit)).append(text);
    }

    private static UserChatDetailBean stored(String content) {
        for (Object o : ChatDetailDaoHelper.getInstance().queryGroupOrderBy("30001", "20")) {
            if (content.equals(((UserChatDetailBean) o).getContent())) {
                return (UserChatDetailBean) o;
            }
        }
        throw new AssertionError("not stored: " + content);
    }

    /** The row of the members' list that shows a nick. */
    private static android.view.View member(RecyclerView list, String nick) {
        for (int i = 0; i < list.getChildCount(); i++) {
            for (TextView t : Chats.textViews(list.getChildAt(i))) {
                if (nick.equals(t.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Hands a message to the app's listeners the way the IM service delivers what arrives. */
    @SuppressWarnings("unchecked")
    private static void deliver(EMMessage message) throws Exception {
        Field f = EMChatManager.class.getDeclaredField("mListeners");
        f.setAccessible(true);
        for (EMMessageListener l : (List<EMMessageListener>) f.get(EMClient.getInstance().chatManager())) {
            l.onMessageReceived(Collections.singletonList(message));
        }
    }
}
