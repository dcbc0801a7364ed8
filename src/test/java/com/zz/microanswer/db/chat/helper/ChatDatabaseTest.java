/*
 * Checks the chat database helpers against a real SQLite file in Robolectric. Each test opens the
 * database for user id 10, inserts rows built by the small factories at the bottom, and reads them
 * back through the helper queries the app uses. The setup clears every table, and the teardown
 * closes the database so the next setup opens it again. The cases cover messages, the chat list
 * and its unread total, contacts split into own friends and group members, joined groups, emoji
 * bar entries versus the faces under them, and unpublished dynamics.
 */
package com.zz.microanswer.db.chat.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.bean.GroupDetailBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.db.chat.bean.UserDynamicBean;

import java.util.LinkedList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One user's chat database: rows saved through the helpers and read back by the queries the app
 * makes (several of them read the DAOs' columns by name).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseTest {

    @Before
    public void openDatabase() {
        ChatDBHelper.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Resetting isInitDB makes initChatDatabase open the file again instead of keeping the
        // connection from an earlier test.
        ChatDBHelper.getInstance().isInitDB = false;
        ChatDBHelper.getInstance().initChatDatabase("10");
        // the helpers are singletons and the file may outlive a test
        ChatDetailDaoHelper.getInstance().deleteAll();
        ChatUserListDaoHelper.getInstance().deleteAll();
        UserContactHelper.getInstance().deleteAll();
        GroupDetailDaoHelper.getInstance().deleteAll();
        EmojiDBHelper.getInstance().deleteAll();
        UserDynamicHelper.getInstance().deleteAll();
    }

    @After
    public void closeDatabase() {
        ChatDBHelper.getInstance().closeDB();
    }

    @Test
    public void messagesAreReadBackPerFriendAndPerGroup() {
        ChatDetailDaoHelper messages = ChatDetailDaoHelper.getInstance();
        // Two friend messages and one group message share target 22; the group one carries groupId
        // 500 and must stay out of the friend query.
        messages.insert(message(22L, null, "1-10-22", "hello", 1000L, "m1"));
        messages.insert(message(22L, null, "1-10-22", "again", 2000L, "m2"));
        messages.insert(message(22L, "500", "1-0-500", "in the group", 3000L, "m3"));

        // Friend messages come back newest first: again at 2000 before hello at 1000.
        LinkedList<UserChatDetailBean> friend = messages.queryOrderBy(22L, "20");
        assertEquals(2, friend.size());
        assertEquals("again", friend.get(0).getContent());
        assertEquals("hello", friend.get(1).getContent());

        LinkedList<UserChatDetailBean> group = messages.queryGroupOrderBy("500", "20");
        assertEquals(1, group.size());
        assertEquals("in the group", group.get(0).getContent());

        // A single row read by message id keeps the time, conversation, nick and content type it
        // was saved with.
        UserChatDetailBean first = messages.queryByMsgId("m1");
        assertEquals(Long.valueOf(1000L), first.getMsgTime());
        assertEquals("1-10-22", first.getConversationId());
        assertEquals("Bo", first.getNick());
        assertEquals(Integer.valueOf(1), first.getContentType());
    }

    @Test
    public void chatListRowsAreFoundByUserConversationAndGroup() {
        ChatUserListDaoHelper list = ChatUserListDaoHelper.getInstance();
        // The unread counts 2 and 3 add up to 5 in getUnReadNumber.
        list.insert(listRow(22L, null, "1-10-22", 100L, 2));
        list.insert(listRow(500L, "500", "1-0-500", 300L, 3));

        assertEquals("1-10-22", list.query(22L).getConversationId());
        assertEquals(Long.valueOf(22L), list.query("1-10-22").getTargetUserId());
        assertEquals("1-0-500", list.queryByGroupId("500").getConversationId());
        assertNull(list.query(23L));
        // queryDesc puts the latest row first: the group row at 300 before the friend row at 100.
        assertEquals("500", list.queryDesc().getFirst().getGroupId());
        assertEquals(5, list.getUnReadNumber());

        // Setting the friend row's count to 0 and updating it leaves only the group's 3.
        ChatListBean read = list.query(22L);
        read.setUnReadCount(0);
        list.update(read);
        assertEquals(3, list.getUnReadNumber());

        list.delete(list.queryByGroupId("500"));
        assertNull(list.queryByGroupId("500"));
    }

    @Test
    public void contactsSplitIntoOwnFriendsAndGroupMembers() {
        UserContactHelper contacts = UserContactHelper.getInstance();
        // Rows with an empty groupId are own friends; the third row is the same user 22 as a
        // member of group 500, under another nick.
        contacts.insert(contact(22L, "Bo", "B", ""));
        contacts.insert(contact(23L, "Al", "A", ""));
        contacts.insert(contact(22L, "Bo here", "B", "500"));

        assertEquals("Bo", contacts.query("22").getNick());
        assertEquals("Bo here", contacts.query("22", "500").getNick());
        // queryByASC returns only own friends, ordered by letter, so Al comes before Bo and the
        // group member is left out.
        List<UserContactBean> friends = contacts.queryByASC();
        assertEquals(2, friends.size());
        assertEquals("Al", friends.get(0).getNick());

        UserContactBean member = contacts.queryByGroupId("500");
        assertEquals(Long.valueOf(22L), member.getUid());
        assertEquals("Bo here", member.getNick());
        // The search is limited to group 500 and matches part of the nick.
        assertEquals(1, contacts.queryLikeUser("here", "500").size());

        // deleteByUserId removes user 22 both as a friend and as a group member, and leaves 23.
        contacts.deleteByUserId("22");
        assertNull(contacts.query("22"));
        assertNull(contacts.query("22", "500"));
        assertNotNull(contacts.query("23"));
    }

    @Test
    public void joinedGroupsFollowTheJoinFlag() {
        GroupDetailDaoHelper groups = GroupDetailDaoHelper.getInstance();
        // Group 500 is joined and 501 is not; the join flag alone decides what queryJoinGroup
        // returns.
        groups.insert(group("500", true));
        groups.insert(group("501", false));

        List<GroupDetailBean> joined = groups.queryJoinGroup();
        assertEquals(1, joined.size());
        assertEquals("500", joined.get(0).getGroupId());

        // The -1 passed as the factory's ninth constructor argument comes back from getMaxCount.
        GroupDetailBean other = groups.queryByGroupId("501").get(0);
        assertEquals(Integer.valueOf(-1), other.getMaxCount());
        other.setIsJoinGroup(true);
        groups.update(other);
        assertEquals(2, groups.queryJoinGroup().size());

        groups.deleteByGroupId("500");
        assertEquals(0, groups.queryByGroupId("500").size());
    }

    @Test
    public void emojiPackagesAndUserFacesAreKeptApart() {
        EmojiDBHelper emoji = EmojiDBHelper.getInstance();
        // The factory takes type, parent id, position, download flag and link; type 1 rows are the
        // emoji bar entries and type 3 rows are single faces filed under a parent id.
        emoji.insert(emoji(1, "-101", 1, 1, ""));
        emoji.insert(emoji(1, "-100", 0, 1, ""));
        emoji.insert(emoji(1, "7", 2, -1, "http://x/7.zip"));
        emoji.insert(emoji(3, "7", 0, 2, "http://x/a.gif"));
        emoji.insert(emoji(3, "-101", 0, 1, "http://x/a.gif"));

        // The bar is ordered by position, so -100 at 0 comes before -101 at 1.
        List<EmojiBean> bar = emoji.queryEmoji(1);
        assertEquals("-100", bar.get(0).getParentId());
        assertEquals("-101", bar.get(1).getParentId());
        // The same link is stored once under parent 7 and once under -101; the platform and user
        // queries each pick their own row, and an unknown link gives null.
        assertEquals("7", emoji.queryPlatEmojiByLink("http://x/a.gif").getParentId());
        assertEquals("-101", emoji.queryUserEmojiByLink("http://x/a.gif").getParentId());
        assertNull(emoji.queryUserEmojiByLink("http://x/b.gif"));

        // Only entry 7 has download flag -1; deleting its children removes its face but keeps the
        // entry itself and the -101 face.
        List<EmojiBean> notDownloaded = emoji.query(1, -1);
        assertEquals(1, notDownloaded.size());
        emoji.deleteChildById(notDownloaded.get(0).getParentId());
        assertEquals(0, emoji.queryChildCount("7", 3));
        assertEquals(1, emoji.queryChildCount("-101", 3));
        assertNotNull(emoji.queryParentEmoji("7"));
    }

    @Test
    public void unpublishedDynamicKeepsItsMusic() {
        UserDynamicHelper dynamics = UserDynamicHelper.getInstance();
        // The first dynamic has flag 1, background music id 9 and volumes 0.5 and 0.8; the second
        // has flag 0 and no music.
        dynamics.insert(new UserDynamicBean(null, 1, "{\"shareList\":[]}", 2000L, 1, "http://x/m.mp3", "9", 0.5f, 0.8f));
        dynamics.insert(new UserDynamicBean(null, 1, "{\"shareList\":[]}", 1000L, 0, null, null, null, null));

        // Only the flag-1 row counts as unpublished, and it comes back with its music fields
        // intact; queryAll still sees both rows.
        List<UserDynamicBean> pending = dynamics.queryNotPublishData();
        assertEquals(1, pending.size());
        assertEquals("9", pending.get(0).getBgmId());
        assertEquals(0.8f, pending.get(0).getBgmVol(), 0.0001f);
        assertEquals(2, dynamics.queryAll().size());
    }

    private static UserChatDetailBean message(long target, String groupId, String conversationId,
                                              String content, long time, String msgId) {
        // Every message has nick Bo and content type 1; only the target, group, conversation,
        // content, time and id vary.
        return new UserChatDetailBean(null, 1, target, content, 1, time, 0, msgId, 0L, 0L, 0,
                conversationId, null, groupId, "Bo", "http://x/bo.png");
    }

    private static ChatListBean listRow(long target, String groupId, String conversationId,
                                        long lastTime, int unRead) {
        return new ChatListBean(null, 1, null, "Bo", "hi", lastTime, target, 0, null, null,
                unRead, 0L, 0L, conversationId, groupId);
    }

    private static UserContactBean contact(long uid, String nick, String letter, String groupId) {
        return new UserContactBean(null, uid, nick, null, letter, "", nick.toLowerCase(), 1, groupId);
    }

    private static GroupDetailBean group(String groupId, boolean joined) {
        return new GroupDetailBean(null, groupId, "group " + groupId, "", "", "", 1, 3, -1, joined, 0, null);
    }

    private static EmojiBean emoji(int type, String parentId, int position, int download, String link) {
        return new EmojiBean(null, type, parentId, parentId, "", "", link, "", position, 1, download, 0L);
    }
}
