/*
 * Binds one incoming sticker message into a chat list row: setData reads the message at a
 * position, fills avatar, sender name and timestamp, and then either shows the cached sticker file
 * or starts a download and shows a spinner. Taps open a preview or the sender's profile, and a
 * long press on the sticker posts a ChatPopWindowBean over EventBus for whoever shows the popup.
 * When the sticker is not yet in the user's collection, the holder registers itself on EventBus
 * and receives the AddFaceBean reply in showAddFaceView. It then sends an add request with itself
 * as callback, and onResult stores the new sticker locally. Every cached-file lookup builds the
 * same path from the emoji directory, the link's hashCode and its guessed file type.
 */
package com.zz.microanswer.core.message.item.left;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.R;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.PreviewActivity;
import com.zz.microanswer.core.message.bean.AddFaceBean;
import com.zz.microanswer.core.message.bean.AtUserBean;
import com.zz.microanswer.core.message.bean.ChatPopWindowBean;
import com.zz.microanswer.core.message.bean.CollectEmojiBean;
import com.zz.microanswer.core.message.emmessage.bean.EmDownloadBean;
import com.zz.microanswer.core.message.face.EmojiDataHelper;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Row holder for an incoming sticker message. It also acts as the network callback for requests
 * tagged TAG_DOWNLOAD_FACE, which carry a file, and TAG_EMOJI_ADD, which carry a CollectEmojiBean.
 */
public class ChatFaceLeftItemHolder extends BaseItemHolder implements NetResultCallback {

    @BindView(R.id.time_text)
    TextView vsTime;
    @BindView(R.id.chat_item_left_avatar)
    ImageView chatItemLeftAvatar;
    @BindView(R.id.chat_item_left_face)
    GifImageView chatItemLeftFace;
    @BindView(R.id.user_name)
    TextView name;
    @BindView(R.id.msg_loading_progress)
    ProgressBar mLoadingProgress;

    /**
     * The message bound by the last setData call. It is null before the first bind, and the click
     * handlers and network callbacks all read it, so they rely on setData having run.
     */
    private UserChatDetailBean bean;
    private ChatPopWindowBean chatPopWindowBean;
    /**
     * Soft reference to the last decoded GIF; once set, the ImageView itself holds the drawable
     * strongly.
     */
    private SoftReference<GifDrawable> gifReference;
    private EmojiBean userBean;
    private AddFaceBean addFaceBean;

    public ChatFaceLeftItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Previewing is allowed only once the message status is success; the preview receives the
        // big image link and the message id.
        chatItemLeftFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getMsgStatus() != ChatConfigs.MSG_STATUS_SUCCESS) {
                    return;
                }
                Intent intent = new Intent(v.getContext(), PreviewActivity.class);
                intent.putExtra("url", bean.bigImg);
                intent.putExtra("id", bean.getId());
                v.getContext().startActivity(intent);
            }
        });
        // Connectivity is checked before the profile opens. The chat flag is added only in
        // one-to-one chats, where the group id is empty, and the target id is sent as a string.
        chatItemLeftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetUtils.checkNetWork(view.getContext())) {
                    Toast.makeText(view.getContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(view.getContext(), UserActivity.class);
                intent.putExtra("type", 1);
                if (TextUtils.isEmpty(bean.getGroupId()))
                    intent.putExtra("chat", true);
                intent.putExtra("targetId", (bean.getTargetUserId() + ""));
                view.getContext().startActivity(intent);
            }
        });
        // A long press on the sticker opens the message popup; returning true consumes the press,
        // so the click handler does not also run.
        chatItemLeftFace.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPop();
                return true;
            }
        });
    }

    /**
     * Bound by ChatFaceLeftItemHolder_ViewBinding to long presses on both the avatar and the name.
     * In a group chat it posts an AtUserBean with the sender's id and the text "@" + nick + a
     * space. Outside groups, or before any bind, it posts nothing but still consumes the press.
     */
    @OnLongClick({R.id.chat_item_left_avatar, R.id.user_name})
    public boolean performAvatarLongClick() {
        if (bean != null && !TextUtils.isEmpty(bean.getGroupId())) {
            //弹出添加@
            EventBus.getDefault().post(new AtUserBean("" + bean.getTargetUserId(), "@" + bean.getNick() + " "));
        }
        return true;
    }

    /**
     * Fills the row for chatList at position. One-to-one chats use the avatar passed in, while
     * group messages use the sender's own avatar and show the nickname.
     */
    public void setData(int position, LinkedList<UserChatDetailBean> chatList, String avatar) {
        bean = chatList.get(position);
        GlideUtils.loadCircleImage(chatItemLeftAvatar.getContext(), (TextUtils.isEmpty(bean.getGroupId()) ? avatar : bean.getAvatar()), chatItemLeftAvatar);
        if (!TextUtils.isEmpty(bean.getGroupId())) {
            name.setVisibility(View.VISIBLE);
            name.setText(bean.getNick());
        } else {
            name.setVisibility(View.GONE);
        }
        // The holder is recycled, so the previous sticker image, background and drawable are
        // cleared before the new one is loaded.
        chatItemLeftFace.setImageResource(0);
        chatItemLeftFace.setBackgroundResource(0);
        chatItemLeftFace.setImageDrawable(null);
        // The time label is shown when this message's time minus the next list entry's time is at
        // least 60,000 ms, and always for the last entry. For example, 1,000,000 and 930,000
        // differ by 70,000, so it is shown; 1,000,000 and 970,000 differ by 30,000, so it is
        // hidden.
        if (position < chatList.size() - 1) {
            if ((bean.getMsgTime().longValue() - chatList.get(position + 1).getMsgTime().longValue()) >= (1000 * 60)) {
                vsTime.setVisibility(View.VISIBLE);
                vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                vsTime.setVisibility(View.GONE);
            }
        } else {
            vsTime.setVisibility(View.VISIBLE);
            vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }
        if (bean.getMsgStatus() == -1) {
            chatItemLeftFace.setVisibility(View.VISIBLE);
        }
        switch (bean.getMsgStatus()) {
            case ChatConfigs.MSG_STATUS_SUCCESS:
                showGif(bean.bigImg);
                mLoadingProgress.setVisibility(View.GONE);
                break;
            // For status -1 the download starts first; for 259 the status is set first. Either way
            // status becomes 260, and a rebind at 260 only shows the progress bar, so no second
            // download starts from here.
            case -1:
                mLoadingProgress.setVisibility(View.VISIBLE);
                new EmDownloadBean().start(bean);
                bean.setMsgStatus(ChatConfigs.MSG_STATUS_DOWNLOADING);
                break;
            case ChatConfigs.MSG_STATUS_LOADING:
                mLoadingProgress.setVisibility(View.VISIBLE);
                bean.setMsgStatus(ChatConfigs.MSG_STATUS_DOWNLOADING);
                new EmDownloadBean().start(bean);
                break;
            case ChatConfigs.MSG_STATUS_DOWNLOADING:
                mLoadingProgress.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Decodes the sticker from its cache path, which is the emoji directory, then the link's
     * hashCode (which may be negative, e.g. -123), then the guessed extension. If GifDrawable
     * throws IOException, for instance for a missing or non-GIF file, Glide loads the same path
     * instead.
     */
    private void showGif(String path) {
        try {
            gifReference = new SoftReference<>(new GifDrawable(UserChatHelper.getInstance().getEmojiPath() + path.hashCode() + EmojiDataHelper.guessFileType(path)));
            chatItemLeftFace.setImageDrawable(gifReference.get());
        } catch (IOException e) {
            e.printStackTrace();
            GlideUtils.loadLocalImage(itemView.getContext(), UserChatHelper.getInstance().getEmojiPath() + path.hashCode() + EmojiDataHelper.guessFileType(path), chatItemLeftFace);
        }
    }

    /**
     * Callback for both request kinds. It does nothing once the host activity is destroyed, and
     * the cast requires the row's context to be a ChatDetailActivity.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onResult(ResultBean result) {
        if (((ChatDetailActivity) itemView.getContext()).isDestroyed())
            return;

        // A non-zero result code is a failure. An add failure shows the server message and closes
        // the progress dialog, and a download failure deletes the file at the bound sticker's
        // cache path.
        if (result.getResultCode() != 0) {

            if (result.getTag() == NetworkConfig.TAG_EMOJI_ADD) {
                Toast.makeText(itemView.getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                NotifyUtils.getInstance().dismissDialog();
            } else if (result.getTag() == NetworkConfig.TAG_DOWNLOAD_FACE) {
                File file = new File(UserChatHelper.getInstance().getEmojiPath() + bean.bigImg.hashCode() + EmojiDataHelper.guessFileType(bean.bigImg));
                if (file.exists()) {
                    file.delete();
                }
            }
            return;
        }

        switch (result.getTag()) {
            case NetworkConfig.TAG_EMOJI_ADD:
                CollectEmojiBean collectEmojiBean = (CollectEmojiBean) result.getData();
                if (collectEmojiBean != null) {
                    //保存数据库
                    saveFace(collectEmojiBean.id);
                    Toast.makeText(itemView.getContext(), "添加成功", Toast.LENGTH_SHORT).show();
                }
                break;
            // A successful download is decoded from the returned file, with a fallback to Glide on
            // IOException. A null or missing file leaves the view unchanged.
            case NetworkConfig.TAG_DOWNLOAD_FACE:
                if (result.getmFile() != null && result.getmFile().exists()) {
                    try {
                        gifReference = new SoftReference<>(new GifDrawable(result.getmFile()));
                        chatItemLeftFace.setImageDrawable(gifReference.get());
                    } catch (IOException e) {
                        e.printStackTrace();
                        GlideUtils.loadLocalImage(itemView.getContext(), result.getmFile().getAbsolutePath(), chatItemLeftFace);
                    }
                }
                break;
        }
    }

    /**
     * A transport failure for a download removes the cache file of the sticker bound at the moment
     * of the callback; failures with other tags are ignored here.
     */
    @Override
    public void onFailure(int tag) {
        if (tag == NetworkConfig.TAG_DOWNLOAD_FACE) {
            File file = new File(UserChatHelper.getInstance().getEmojiPath() + bean.bigImg.hashCode() + EmojiDataHelper.guessFileType(bean.bigImg));
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void showDialog() {
        userBean = EmojiDBHelper.getInstance().queryUserEmojiByLink(bean.bigImg);
        if (userBean == null) {
            if (bean.bigImg.contains("http://images.example/emoji/")) {
                userBean = EmojiDBHelper.getInstance().queryUserEmojiByLink(bean.bigImg.replace("http://images.example/emoji/", "http://faces.example/"));
            } else {
                userBean = EmojiDBHelper.getInstance().queryUserEmojiByLink(bean.bigImg.replace("http://faces.example/", "http://images.example/emoji/"));
            }
        }
        showFaceDialog(userBean == null);
    }

    /**
     * Stores a newly collected sticker under the default user collection with the server's id;
     * nothing happens when no message is bound. The first image is the platform emoji's image when
     * the link matches one, otherwise the local cache path. The same bean is then posted twice,
     * first with the insert-face status and then with the update-page status.
     */
    private void saveFace(String id) {
        if (bean == null)
            return;
        EmojiBean emojiBean = new EmojiBean();
        emojiBean.setType(3);
        EmojiBean platBean = EmojiDBHelper.getInstance().queryPlatEmojiByLink(bean.bigImg);
        if (platBean == null) {
            emojiBean.setFirstImage(UserChatHelper.getInstance().getEmojiPath() + bean.bigImg.hashCode() +
                    EmojiDataHelper.guessFileType(bean.bigImg));
        } else {
            emojiBean.setFirstImage(platBean.getFirstImage());
        }
        emojiBean.setPathUrl("");
        emojiBean.setTitle("");
        emojiBean.setFaceId(id);
        emojiBean.setLink(bean.bigImg);
        emojiBean.setParentId(EmojiDataHelper.ID_DEAFULT_USER_EMOJI);
        EmojiDBHelper.getInstance().insert(emojiBean);

        emojiBean.eventStatus = EmojiDataHelper.STATUS_EVENT_INSERT_FACE;
        EventBus.getDefault().post(emojiBean);
        emojiBean.eventStatus = EmojiDataHelper.STATUS_EVENT_UPDATE_PAGE;
        EventBus.getDefault().post(emojiBean);
    }

    private void showFaceDialog(boolean add) {

        int[] screen = new int[2];
        chatItemLeftFace.getLocationOnScreen(screen);

        if (addFaceBean == null) {
            addFaceBean = new AddFaceBean();
        }

        addFaceBean.left = screen[0];
        addFaceBean.top = screen[1];
        addFaceBean.width = chatItemLeftFace.getWidth();
        addFaceBean.from = 257;

        if (add) {
            addFaceBean.type = 1;
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } else {
            addFaceBean.type = 2;
        }

        EventBus.getDefault().post(addFaceBean);
    }

    /**
     * Reacts only to events with from == 258. The sticker is added only when the userBean field is
     * null and type is 1. A link containing "http:" is size-checked through its cached file. Files
     * over 1048576 bytes are refused, and that path unregisters before returning. A missing file
     * passes the check.
     */
    @Subscribe
    public void showAddFaceView(AddFaceBean addFaceBean) {
        if (addFaceBean.from == 258) {
            if (userBean == null && addFaceBean.type == 1) {

                //检查文件大小
                String localUrl = bean.bigImg;
                // Remote links are checked through their cache file, while any other link is used
                // as a local file path as it is.
                if (bean.bigImg.contains("http:")) {
                    localUrl =UserChatHelper.getInstance().getEmojiPath() + bean.bigImg.hashCode() + EmojiDataHelper.guessFileType(bean.bigImg);
                }
                File file = new File(localUrl);
                if ((file.exists() && file.length() > (1024 * 1024))) {
                    CustomToast.makeText(itemView.getContext(), "图片过大，无法添加", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().unregister(this);
                    return;
                }
                // Sends the add request with this holder as callback, so the reply comes back in
                // onResult under TAG_EMOJI_ADD.
                UserManager.addEmoji(this, 2, bean.bigImg);
            }
            // Unregisters after every reply with from 258, whether or not an add was sent, so one
            // registration serves one reply.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Looks up the sticker in the user's collection by its link. If nothing is found, it tries
     * once more with the other of two known link prefixes swapped in, so an entry stored under
     * either prefix is found.
     */
    private void showPop() {

        EmojiBean userBean = EmojiDBHelper.getInstance().queryUserEmojiByLink(bean.bigImg);
        if (userBean == null) {
            if (bean.bigImg.contains("http://images.example/emoji/")) {
                userBean = EmojiDBHelper.getInstance().queryUserEmojiByLink(bean.bigImg.replace("http://images.example/emoji/", "http://faces.example/"));
            } else {
                userBean = EmojiDBHelper.getInstance().queryUserEmojiByLink(bean.bigImg.replace("http://faces.example/", "http://images.example/emoji/"));
            }
        }
        // An uncollected sticker registers the holder so that showAddFaceView can receive the
        // reply. Registration is skipped when the holder is already registered, because EventBus
        // rejects registering the same subscriber twice.
        if (userBean == null) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        int[] locations = new int[2];
        chatItemLeftFace.getLocationOnScreen(locations);

        if (chatPopWindowBean == null) {
            chatPopWindowBean = new ChatPopWindowBean();
        }

        // canCollectedFace is 0 when no collected entry was found and 1 when one was, and the
        // popup width used for centering differs (186 dp versus 199 dp). x = left + (viewWidth -
        // popupWidth) / 2: with left 100 px, a width of 300 px and 186 dp converting to 372 px, x
        // = 100 + (-72) / 2 = 64.
        if (userBean == null) {
            chatPopWindowBean.canCollectedFace = 0;
            chatPopWindowBean.x = locations[0] + (chatItemLeftFace.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 186)) / 2;

        } else {
            chatPopWindowBean.canCollectedFace = 1;
            chatPopWindowBean.x = locations[0] + (chatItemLeftFace.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 199)) / 2;
        }
        // y is the sticker's top edge on screen, and canCopy and canRecation are turned off for
        // sticker rows.
        chatPopWindowBean.y = locations[1];
        chatPopWindowBean.chatDetailBean = bean;
        chatPopWindowBean.canCopy = false;
        chatPopWindowBean.canRecation = false;

        EventBus.getDefault().post(chatPopWindowBean);
    }
}
