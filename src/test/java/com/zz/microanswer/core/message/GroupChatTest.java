/*
 * Tests a group's chat end to end: Chats.begin starts the app with a peer, the server adds that
 * peer to group 30001, and the app joins the group through its list. An ImPeer client of the same
 * peer user checks what arrives over the IM relay and answers. Then an "@" picks the peer from
 * SearchUserActivity, and the sent mention carries the peer's uid.
 */
package com.zz.microanswer.core.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zz.microanswer.ImPeer;
import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.message.search.SearchUserActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** A group's chat, reached by joining the group; the other member is a second client of the IM relay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupChatTest {

    @Test
    public void textSentAMemberAnsweredAndMentioned() throws Exception {
        try (Chats chats = Chats.begin(); ImPeer member = new ImPeer(chats.peer.user)) {
            // Puts the peer in group 30001 at the server before the join, so the group the app
            // joins already has another member.
            chats.peer.api("EasemobGroup/updateGroupMembers", "groupId", "30001", "type", 1, "members", chats.peer.user.uid);
            // Takes the list's first group; the later assertion that messages go "to" 30001
            // depends on that group being first.
            ChatDetailActivity chat = chats.joinGroup(0);
            type(chat, "大家好");
            chat.findViewById(R.id.tv_chat_send).performClick();
            // Sending is asynchronous, so this waits for both the local row and the relay delivery
            // before reading the message JSON.
            TestApp.waitFor("my text, shown and at the other member", () -> Chats.texts(chat).contains("大家好") && member.text("大家好") != null);
            JSONObject mine = member.text("大家好");
            assertEquals("GroupChat", mine.getString("chatType"));
            assertEquals("30001", mine.getString("to"));

            // the other member answers through the IM service once the server counts me in the group
            TestApp.waitFor("my join at the server", () -> chats.peer.api("EasemobGroup/getGroupMembers", "groupId", "30001")
                    .toString().contains("\"userId\":" + chats.me.uid));
            member.send("GroupChat", "30001", "TXT", new JSONObject().put("text", "欢迎欢迎"));
            TestApp.waitFor("the answer", () -> Chats.texts(chat).contains("欢迎欢迎"));
            // The answer's row must show the sender's nick, which begin set to 小林; the texts are
            // in the message to help diagnose a failure.
            assertTrue(Chats.texts(chat) + " " + chats.peer.user.basicInfo.nick, Chats.texts(chat).contains(chats.peer.user.basicInfo.nick));

            // Appending "@" makes the chat start SearchUserActivity for a result, which the next
            // lines check and build.
            type(chat, "@");
            ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
            assertEquals(SearchUserActivity.class.getName(), pick.intent.getComponent().getClassName());
            SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class, pick.intent).setup().get();
            RecyclerView members = (RecyclerView) search.findViewById(R.id.search_user_contacts).findViewById(R.id.cu_recyclerview);
            TestApp.waitFor("the members", () -> member(members, chats.peer.user.basicInfo.nick) != null);
            member(members, chats.peer.user.basicInfo.nick).performClick();
            // Hands the search screen's result code and intent back to the chat by hand, as
            // Chats.pickAllPictures does for the picker.
            shadowOf(chat).receiveResult(pick.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
            String text = ((EditText) chat.findViewById(R.id.chat_detail_edit)).getText().toString();
            // Picking the member fills the edit with "@", the nick and a trailing space, e.g. "@小林
            // ".
            assertEquals("@" + chats.peer.user.basicInfo.nick + " ", text);
            chat.findViewById(R.id.tv_chat_send).performClick();
            TestApp.waitFor("the mention at the other member", () -> member.text(text) != null);
            // The mention's em_at_list attribute holds the peer's uid as a string, e.g. uid 42
            // gives "42".
            assertEquals(chats.peer.user.uid + "", member.text(text).getJSONObject("attributes").getString("em_at_list"));
        }
    }

    private static void type(ChatDetailActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_detail_edit)).append(text);
    }

    /** The row of the members' list that shows a nick. */
    private static android.view.View member(RecyclerView list, String nick) {
        // Scans only the rows the list currently has as children, and returns the whole row so the
        // caller can click it.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (TextView t : Chats.textViews(list.getChildAt(i))) {
                if (nick.equals(t.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        }
        // A null here makes the waitFor in the test keep polling until the members have loaded.
        return null;
    }
}
