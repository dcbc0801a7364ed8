/*
 * Holds the chat screen's shared state in one lazily created instance: the open conversation row
 * (chatListBean), group details, whether the chat screen is showing, and pending at-mentions. Each
 * send method builds a message with EmGenerateHelper, hands it to EmMessageManager and returns it.
 * dynamicChat, gameChat and discoverChat look up or create the conversation row through
 * ChatUserListDaoHelper, make it current, and post it on EventBus with msgState 1 for a newly
 * inserted row or 2 for an existing one. insertData, firstNotify and groupExplain dereference the
 * current chatListBean, so one of those entry methods or setChatListBean must run first.
 */
package com.zz.microanswer.Dy.message;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.common.WebViewActivity;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.home.card.CommendUserBean;
import com.zz.microanswer.core.message.ChatFaceManager;
import com.zz.microanswer.core.message.bean.AtUserBean;
import com.zz.microanswer.core.message.bean.ChatBean;
import com.zz.microanswer.core.message.emmessage.receive.EmBeanGenerater;
import com.zz.microanswer.core.message.emmessage.receive.EmMessageManager;
import com.zz.microanswer.core.message.emmessage.send.EmGenerateHelper;
import com.zz.microanswer.core.message.game.GameInfoBean;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.GroupDetailBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.utils.StringConstant;
import com.zz.microanswer.utils.TextFaceUtil;
import com.zz.microanswer.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ChatManager {
    private static ChatManager instance;
    /**
     * Set through isAtChatActivity(boolean); only isChatting(long) consults it.
     */
    private boolean isAtChatActivity = false;
    /**
     * Current conversation row; most conversation-scoped methods below read it, and the id getters
     * fall back to 0 while it is null.
     */
    private ChatListBean chatListBean;
    /**
     * Pending at-mentions filled by callers through getAtList and consumed by getAtUserArray,
     * which empties the list after matching.
     */
    private ArrayList<AtUserBean> atList = new ArrayList<>();
    /**
     * Seven header icon resources; genarateIconId yields indexes 0 to 6, matching this array's
     * size.
     */
    private int icons[] = new int[]{
            R.mipmap.icon_header1, R.mipmap.icon_header2, R.mipmap.icon_header3, R.mipmap.icon_header4,
            R.mipmap.icon_header5, R.mipmap.icon_header6, R.mipmap.icon_header7,
    };

    /**
     * Taken once when the singleton is constructed and used by changeHttpText for face replacement
     * in plain text.
     */
    private TextFaceUtil mFaceUtil = ChatFaceManager.getInstance().getTextFaceUtil();
    private GroupDetailBean groupDetailBean;
    /**
     * Built once in the static block and compiled again on each changeHttpText call.
     */
    private static final String pattern;
    private Random random = new Random();

    static {
        // 配置别的链接规则,并支持http://, ftp://, https:// , www. 开头
        StringBuilder stringBuilder = new StringBuilder();
        // Joins every entry of StringConstant.ext as a regex alternation, for example entries a
        // and b give "(a|b)".
        stringBuilder.append("(");
        for (int i = 0; i < StringConstant.ext.length; i++) {
            stringBuilder.append(StringConstant.ext[i]);
            stringBuilder.append("|");
        }
        // Drops the trailing "|" left by the loop; with an empty ext array this would remove the
        // "(" instead.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        stringBuilder.append(")");

        // Optional scheme (http, https, ftp or ftps followed by ://), optional prefix, a host of
        // letters, digits, dashes and dots, a dot, one ext alternative, then any run of path and
        // query characters.
        pattern = "((((ht|f)tp(s?))\\://)?(www.|[a-zA-Z].))?" + "[a-zA-Z0-9\\-\\.]+\\." + stringBuilder + "[a-zA-Z0-9%&=?$x22/\\-\\.\\_\\:\\!]*";
    }

    /**
     * Double-checked creation: the second null test inside the lock keeps two threads that both
     * saw null from creating two instances.
     */
    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }

        return instance;
    }

    public String getGroupId() {
        // Returns null when no group is set, which callers can use to tell a one-to-one chat from
        // a group chat.
        return groupDetailBean != null ? groupDetailBean.getGroupId() : null;
    }

    public GroupDetailBean getGroupDetailBean() {
        return groupDetailBean;
    }

    public void setGroupDetailBean(GroupDetailBean groupDetailBean) {
        this.groupDetailBean = groupDetailBean;
    }

    public boolean isChatting(long targetId) {
        // True only while the chat screen flag is set and the open conversation targets the given
        // user.
        return isAtChatActivity && chatListBean != null && targetId == chatListBean.getTargetUserId();
    }

    public void isAtChatActivity(boolean isAt) {
        this.isAtChatActivity = isAt;
    }

    public boolean isChatting(UserChatDetailBean userChatDetailBean) {
        // Group messages match on groupId and one-to-one messages on target user id; this overload
        // does not look at isAtChatActivity, and returns false when no conversation is open.
        return chatListBean != null ? TextUtils.isEmpty(userChatDetailBean.getGroupId()) ? userChatDetailBean.getTargetUserId().equals(chatListBean.getTargetUserId())
                : TextUtils.equals(userChatDetailBean.getGroupId(), chatListBean.getGroupId()) : false;
    }


    public UserChatDetailBean sendTextMsg(String content) {
        UserChatDetailBean bean = EmGenerateHelper.txt(content);
        EmMessageManager.getInstance().send(bean);//发送消息
        return bean;
    }

    public UserChatDetailBean sendAudioMsg(String recPath, String timeLen) {
        // Integer.valueOf throws NumberFormatException when timeLen is not a whole number string.
        UserChatDetailBean bean = EmGenerateHelper.audio(recPath, Integer.valueOf(timeLen));
        EmMessageManager.getInstance().send(bean);//发送消息
        return bean;
    }

    public UserChatDetailBean sendVideoMsg(String videoPath, String imagePath, int timeLen) {
        UserChatDetailBean bean = EmGenerateHelper.video(videoPath, imagePath, timeLen);
        EmMessageManager.getInstance().send(bean);//发送消息
        return bean;
    }

    public UserChatDetailBean sendImgMsg(String imagePath) {
        UserChatDetailBean bean = EmGenerateHelper.image(imagePath);
        EmMessageManager.getInstance().send(bean);//发送消息
        return bean;
    }

    public UserChatDetailBean sendFace(String url, String name, String imagePaht) {
        // Packs the extra info as "0,0,url,name", so url "u" and name "n" give "0,0,u,n".
        String info = "0" + "," + "0" + "," + url + "," + name;
        UserChatDetailBean bean = EmGenerateHelper.emoji(url, info);

        // The upload flag is true when no local image path is given and false when one is.
        if (TextUtils.isEmpty(imagePaht)) {
            bean.upload = true;
        } else {
            bean.upload = false;
        }

        EmMessageManager.getInstance().send(bean);//发送消息
        return bean;
    }

    public UserChatDetailBean sendLocationMsg(Intent data) {
        UserChatDetailBean bean = EmGenerateHelper.location(data);
        EmMessageManager.getInstance().send(bean);//发送消息
        return bean;
    }

    public UserChatDetailBean sendJoinGroupMsg(boolean isAdd, String name, String uids, int type) {
        UserChatDetailBean bean = EmGenerateHelper.group(isAdd, name, uids, type);
        EmMessageManager.getInstance().send(bean);//发送消息
        return bean;
    }

    public UserChatDetailBean sendMeetingMsg(String position) {
        UserChatDetailBean bean = EmGenerateHelper.meeting(position);
        EmMessageManager.getInstance().send(bean);//发送消息
        return bean;
    }

    public UserChatDetailBean sendGameMsg(GameInfoBean gameInfoBean, String groupId) {
        UserChatDetailBean bean = EmGenerateHelper.game(gameInfoBean, groupId);
        EmMessageManager.getInstance().send(bean);//发送消息
        return bean;
    }

    /**
     * Prepares a text message for display: content with a link gets a clickable span and content
     * without one gets face replacement in textContent.
     */
    public void changeHttpText(final UserChatDetailBean bean) {
        if (TextUtils.isEmpty(bean.getContent())) { //没有文本内容
            return;
        }

        Pattern mPattern = Pattern.compile(pattern);
        Matcher matcher = mPattern.matcher(bean.getContent());

        // Only the first match becomes clickable; in that branch textContent is not set and no
        // face replacement runs.
        if (matcher.find()) { // 存在超链接地址
            SpannableString spannableString = new SpannableString(bean.getContent());
            final String url = matcher.group();

            // Span bounds come from the first occurrence of the matched text, so for "go abc.x"
            // with match "abc.x" start is 3 and end is 8.
            int start = bean.getContent().indexOf(url);
            int end = start + url.length();

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String urlClick = url;
                    if (!url.contains("://")) {
                        urlClick = "http://" + urlClick;
                    }
                    Intent intent = new Intent(widget.getContext(), WebViewActivity.class);
                    intent.putExtra("url", urlClick);
                    widget.getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLUE);
                    // Links draw blue with no underline.
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bean.spannableString = spannableString;
        } else {
            bean.textContent = mFaceUtil.replaceAll(bean.getContent(), 0);
        }
    }

    /**
     * Makes sure a conversation row exists for the message's user or group, then lets
     * EmBeanGenerater update the row with the message.
     */
    public void insertData(UserChatDetailBean msg) {
        ChatListBean localListBean;

        if (TextUtils.isEmpty(msg.getGroupId())) {
            localListBean = ChatUserListDaoHelper.getInstance().query(msg.getTargetUserId());
        } else {
            localListBean = ChatUserListDaoHelper.getInstance().queryByGroupId(msg.getGroupId());
        }

        if (localListBean == null) {// 无
            // The row inserted is the current chatListBean, not one built from msg, so it must
            // already describe msg's conversation.
            ChatUserListDaoHelper.getInstance().insert(chatListBean);

            if (TextUtils.isEmpty(chatListBean.getGroupId())) {
                // Re-read after the insert so the current bean is the stored row; the branch
                // follows the bean's group id while the lookup key comes from msg.
                chatListBean = ChatUserListDaoHelper.getInstance().query(msg.getTargetUserId());
            } else {
                chatListBean = ChatUserListDaoHelper.getInstance().queryByGroupId(msg.getGroupId());
            }

            chatListBean.msgState = 1;
            EventBus.getDefault().post(chatListBean);
        }

        // Runs for new and existing rows alike, always with the current chatListBean, which is
        // replaced only when the insert branch ran.
        new EmBeanGenerater().updateUserList(chatListBean, msg);
    }

    public UserChatDetailBean dynamicChat(CommendUserBean.CommendUser friend) {
        ChatListBean targetListBean = ChatUserListDaoHelper.getInstance().query(Long.valueOf(friend.userId));
        UserChatDetailBean detailBean = null;

        if (targetListBean != null) {
            // Store the friend as share uid, then refresh the preview text with the current time
            // before updating the row.
            if (targetListBean.getShareUid() != Long.valueOf(friend.userId)) {
                targetListBean.setShareUid(Long.valueOf(friend.userId));
            }
            targetListBean.setLastContent("[全民偶遇]" + "发起聊天于" + TimeUtils.parse(System.currentTimeMillis()));
            ChatUserListDaoHelper.getInstance().update(targetListBean);

            setChatListBean(targetListBean);
            targetListBean.msgState = 2;
            EventBus.getDefault().post(targetListBean);
        } else {
            ChatListBean targetBean = MsgGenerater.genarateCardListBean(friend);
            setChatListBean(targetBean);

            ChatUserListDaoHelper.getInstance().insert(targetBean);
            targetBean.msgState = 1;
            EventBus.getDefault().post(targetBean);
        }

        // detailBean is never assigned in this method, so callers receive null; the useful result
        // is the current conversation and the posted event.
        return detailBean;
    }

    public UserChatDetailBean gameChat(ChatBean friend, GameInfoBean gameInfoBean) {
        ChatListBean targetListBean = ChatUserListDaoHelper.getInstance().query(Long.valueOf(friend.uid));
        UserChatDetailBean detailBean = null;

        if (targetListBean != null) {
            // The preview shows the game title; unlike dynamicChat the share uid is left
            // unchanged.
            targetListBean.setLastContent("[链接]" + gameInfoBean.title);
            ChatUserListDaoHelper.getInstance().update(targetListBean);

            setChatListBean(targetListBean);
            targetListBean.msgState = 2;
            EventBus.getDefault().post(targetListBean);
        } else {
            ChatListBean targetBean = MsgGenerater.generateGameListBean(friend, gameInfoBean);
            setChatListBean(targetBean);

            ChatUserListDaoHelper.getInstance().insert(targetBean);
            targetBean.msgState = 1;
            EventBus.getDefault().post(targetBean);
        }

        return detailBean;
    }

    public void discoverChat(DiscoverBean.DiscoverItem item) {
        ChatListBean targetListBean = ChatUserListDaoHelper.getInstance().query(Long.valueOf(item.userId));

        if (targetListBean != null) {
            // The row is rewritten only when its share id or share uid differs from the item, so
            // reopening the same post skips the update.
            if (targetListBean.getShareId() != Long.valueOf(item.shareId) ||
                    targetListBean.getShareUid() != Long.valueOf(item.userId)) {
                targetListBean.setShareUid(Long.valueOf(item.userId));
                targetListBean.setShareId((long) item.shareId);
                ChatUserListDaoHelper.getInstance().update(targetListBean);
            }

            // Preview text depends on the post type: 1 uses its text, 2 and 3 placeholders, and
            // any other type keeps the previous preview.
            switch (item.type) {
                case 1:
                    targetListBean.setLastContent("动态：" + item.content);
                    break;
                case 2:
                    targetListBean.setLastContent("动态：" + "[图片]");
                    break;
                case 3:
                    targetListBean.setLastContent("动态：" + "[视频]");
                    break;
            }

            // Must precede the detail generation below, which reads the chatListBean field rather
            // than targetListBean.
            setChatListBean(targetListBean);

            // Inserts the post's detail message only if none exists for this target and share id,
            // so repeated visits don't duplicate it.
            UserChatDetailBean detailBeanLocal = ChatDetailDaoHelper.getInstance().queryByType(targetListBean.getTargetUserId(), targetListBean.getShareId());
            if (detailBeanLocal == null) {
                UserChatDetailBean detailBean = MsgGenerater.genarateDiscoverDetailBean(chatListBean, item);
                ChatDetailDaoHelper.getInstance().insert(detailBean);
            }

            targetListBean.msgState = 2;
            EventBus.getDefault().post(targetListBean);
        } else {
            ChatListBean targetBean = MsgGenerater.genarateDiscoverListBean(item);
            setChatListBean(targetBean);
            ChatUserListDaoHelper.getInstance().insert(targetBean);

            targetBean.msgState = 1;
            EventBus.getDefault().post(targetBean);

            UserChatDetailBean targetDetailBean = MsgGenerater.genarateDiscoverDetailBean(chatListBean, item);
            ChatDetailDaoHelper.getInstance().insert(targetDetailBean);
        }
    }

    public ChatListBean getChatListBean() {
        return chatListBean;
    }

    public void setChatListBean(ChatListBean chatListBean) {
        this.chatListBean = chatListBean;
    }

    public Long getShareId() {
        return chatListBean != null ? chatListBean.getShareId() : Long.valueOf(0L);
    }

    public Long getShareUid() {
        return chatListBean != null ? chatListBean.getShareUid() : Long.valueOf(0L);
    }

    public Long getTargetUid() {
        return chatListBean != null ? chatListBean.getTargetUserId() : Long.valueOf(0L);
    }

    /**
     * 获取  conversationId
     */
    public String getConversationId() {
        // Uses the stored conversation id when present, otherwise builds one from the current
        // bean's share id and target user.
        return chatListBean != null && !TextUtils.isEmpty(chatListBean.getConversationId()) ? chatListBean.getConversationId() : generateConversationId(chatListBean);
    }

    /**
     * 生成  conversationId
     */
    public String generateConversationId(ChatListBean chatListBean) {
        return generateConversationId(chatListBean.getShareId(), chatListBean.getTargetUserId());
    }

    /**
     * Builds "1-smaller-larger" from talkUid and the logged-in uid, so both sides get the same id:
     * with own uid 500, talkUid 42 gives "1-42-500" and talkUid 900 gives "1-500-900"; shareId
     * does not enter the result.
     */
    public String generateConversationId(long shareId, long talkUid) {
        StringBuilder builder = new StringBuilder();

        builder.append("1");
        builder.append("-");

        //将小值放前，大值放后
        if (talkUid <= UserInfoManager.getInstance().getUid()) {
            builder.append(talkUid);
            builder.append("-");
            builder.append(UserInfoManager.getInstance().getUid());
        } else {
            builder.append(UserInfoManager.getInstance().getUid());
            builder.append("-");
            builder.append(talkUid);
        }

        return builder.toString();
    }

    public int getHeaderIconId(int index) {
        // Indexes outside 0 to 6 throw ArrayIndexOutOfBoundsException.
        return icons[index];
    }

    public int genarateIconId() {
        // Returns 0 to 6 inclusive, a valid index for getHeaderIconId.
        return random.nextInt(7);
    }

    public ArrayList<AtUserBean> getAtList() {
        return atList;
    }

    public void clearAtList() {
        atList.clear();
    }

    public String getAtUserArray(String nickName) {
        // With no pending mentions or empty text it returns "" and leaves the list as it is.
        if (atList != null && atList.size() != 0 && !TextUtils.isEmpty(nickName)) {
            StringBuilder stringBuilder = new StringBuilder();

            if (atList.size() > 0) {
                Iterator iterator = atList.iterator();

                while (iterator.hasNext()) {
                    AtUserBean atUserBean = (AtUserBean) iterator.next();
                    if (nickName.contains(atUserBean.atName)) {
                        stringBuilder.append(atUserBean.uid);
                        stringBuilder.append(",");
                    }
                }
            }

            // Removes the trailing comma left after the last matched uid; with no match the
            // builder is empty and "" is returned.
            if (stringBuilder.length() > 1) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }

            // Mentions are cleared after every non-empty call, whether or not any matched.
            atList.clear();
            return stringBuilder.toString();
        } else {
            return "";
        }
    }

    /**
     * Builds a local message from the current conversation (whoSend 0, already successful status,
     * content type 14) with the privacy notice text; it is returned, not sent or stored here.
     */
    public UserChatDetailBean firstNotify() {
        UserChatDetailBean detailBean = new UserChatDetailBean();
        detailBean.setWhoSend(0);
        detailBean.setTargetUserId(chatListBean.getTargetUserId());
        detailBean.setShareId(chatListBean.getShareId());
        detailBean.setShareUid(chatListBean.getShareUid());
        detailBean.setConversationId(chatListBean.getConversationId());
        detailBean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
        detailBean.setContent(MaApplication.getGloablContext().getString(R.string.notify_privacy_set));
        detailBean.setContentType(14);
        detailBean.setMsgTime(System.currentTimeMillis());
        return detailBean;
    }

    public UserChatDetailBean groupExplain(String secTitle, String gropId) {
        UserChatDetailBean detailBean = new UserChatDetailBean();
        detailBean.setWhoSend(0);
        detailBean.setTargetUserId(chatListBean.getTargetUserId());
        detailBean.setShareId(chatListBean.getShareId());
        detailBean.setShareUid(chatListBean.getShareUid());
        detailBean.setConversationId(chatListBean.getConversationId());
        detailBean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
        detailBean.setGroupId(gropId);
        // Same local message shape as firstNotify but tied to the given group, type 17, with
        // secTitle formatted into the group explanation string.
        detailBean.setContent(String.format(MaApplication.getGloablContext().getString(R.string.text_group_explain), secTitle));
        detailBean.setContentType(17);
        detailBean.setMsgTime(System.currentTimeMillis());
        return detailBean;
    }
}
