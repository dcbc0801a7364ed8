/*
 * Displays one outgoing emoji message in a chat list and drives how it is sent. setData binds a
 * message, chooses a GIF or still-image loader, shows the timestamp and send status, and starts an
 * upload when the message is flagged for one. The upload result arrives in onResult, where send
 * copies the local file into the emoji cache, replaces the local path with the returned url, saves
 * the message and sends it. Every upload failure goes through uploadFailed, which marks the
 * uploading message rather than whatever the row shows now. Collecting the emoji is an EventBus
 * round trip: the holder registers itself, receives a reply AddFaceBean, calls the add-emoji
 * request, and on success saveFace stores the emoji and broadcasts it.
 */
package com.zz.microanswer.core.message.item.right;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.message.PreviewActivity;
import com.zz.microanswer.core.message.bean.AddFaceBean;
import com.zz.microanswer.core.message.bean.ChatPopWindowBean;
import com.zz.microanswer.core.message.bean.CollectEmojiBean;
import com.zz.microanswer.core.message.emmessage.EmHelper;
import com.zz.microanswer.core.message.face.EmojiDataHelper;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.MultiFileRequest;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.DialogCompat;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.FileUtils;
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
import org.json.JSONException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Row for an emoji message sent by the current user. It uploads a local emoji file, then sends it.
 * Network results come back through onResult and onFailure: TAG_UPLOAD_IMAGE is the upload and TAG_EMOJI_ADD
 * is the add-to-my-emoji request.
 */
public class ChatFaceRightItemHolder extends BaseItemHolder implements NetResultCallback {
    @BindView(R.id.time_text)
    TextView vsTime;

    @BindView(R.id.chat_item_right_avatar)
    ImageView chatItemRightAvatar;

    @BindView(R.id.chat_item_right_face)
    GifImageView chatItemRightFace;

    @BindView(R.id.msg_send_fail)
    ImageView msgSendFail;
    @BindView(R.id.chat_sending_bar)
    ProgressBar sendingBar;
    private GifDrawable drawable = null;
    /**
     * Holds the decoded GIF only softly, so memory pressure can reclaim it; setData reads it
     * straight back into the view.
     */
    private SoftReference<GifDrawable> gifReference;

    /**
     * The message currently bound to this row, replaced on every setData call; all the click
     * handlers read it.
     */
    private UserChatDetailBean bean;
    private String gifUrl;
    //如果添加的是系统的,这个地址就是下载的地址，如果是本地的 ,这里就是相对的连接地址
    private String mSaveLink;
    /**
     * Last successful upload result, kept so saveFace can point the stored emoji at the server
     * url.
     */
    private UploadBean uploadBean;
    /**
     * The message whose picture is being uploaded. The row may since show another message.
     */
    private UserChatDetailBean uploadTarget;
    private AddFaceBean addFaceBean;
    private ChatPopWindowBean chatPopWindowBean;

    public ChatFaceRightItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        chatItemRightFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PreviewActivity.class);
                intent.putExtra("url", bean.bigImg);
                intent.putExtra("id", bean.getId());
                v.getContext().startActivity(intent);
            }
        });

        chatItemRightAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), UserActivity.class);
                intent.putExtra("type", 3);
                view.getContext().startActivity(intent);
            }
        });

        //点击发送失败按钮重新发送消息
        msgSendFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The resend dialog opens only with a network connection and a bound message;
                // otherwise only a toast is shown.
                if (NetUtils.checkNetWork(v.getContext()) && bean != null) {
                    DialogCompat.Buidler(v.getContext())
                            .layout(R.layout.dialog_resend_msg)
                            .gravity(Gravity.CENTER)
                            .click(R.id.dialog_video_resend_sure, new DialogCompat.ClickEventListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    dialog.dismiss();
                                    // A bigImg that already holds an http url means the upload
                                    // finished earlier, so only the message send is repeated; a
                                    // local path needs the whole upload again.
                                    if (bean.bigImg.contains("http")) {
                                        try {
                                            EmHelper.sendEmojiMessage(bean);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        uploadImage();
                                    }

                                    // The status is set to sending and persisted whichever branch
                                    // ran, so the row and the database both leave the failed state
                                    // straight away.
                                    bean.setMsgStatus(ChatConfigs.MSG_STATUS_SENDING);
                                    msgSendFail.setVisibility(View.GONE);
                                    ChatDetailDaoHelper.getInstance().update(bean);
                                }
                            })
                            .click(R.id.dialog_video_resend_cancel, new DialogCompat.ClickEventListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else CustomToast.makeText(v.getContext(), "网络异常，发送失败", Toast.LENGTH_SHORT).show();
            }
        });

        chatItemRightFace.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A path without http is still a local file whose upload has not finished, so the
                // popup is refused until the server url replaces it.
                if (!bean.bigImg.contains("http")) {
                    Toast.makeText(v.getContext(), "正在上传，请稍后...", Toast.LENGTH_SHORT).show();
                    return true;
                }

                showPop();
                return true;
            }
        });
    }

    /**
     * Rebinding a recycled row overwrites bean, so handlers and callbacks that run later see the
     * new message; upload callbacks use uploadTarget to avoid that.
     */
    public void setData(int position, LinkedList<UserChatDetailBean> beans, String avatar) {
        bean = beans.get(position);
        //头像
        GlideUtils.loadCircleImage(chatItemRightAvatar.getContext(), avatar, chatItemRightAvatar);
        // Platform emoji found by link are drawn from their stored first image; messages with no
        // match are loaded from bigImg by the remote-image loader.
        EmojiBean emoji = EmojiDBHelper.getInstance().queryPlatEmojiByLink(bean.bigImg);
        if (emoji != null) {
            if (bean.bigImg.contains(".gif")) {
                try {
                    if (!bean.bigImg.contains("com.calrofen.PaoMian")) {
                        if (emoji != null) {
                            gifReference = new SoftReference<GifDrawable>(new GifDrawable(emoji.getFirstImage()));
                        } else {
                            gifReference = new SoftReference<GifDrawable>(new GifDrawable(UserChatHelper.getInstance().getEmojiPath() + bean.bigImg.hashCode() + ".gif"));
                        }
                    } else {
                        // Paths containing the checked package string are read directly as GIF
                        // files from bigImg.
                        gifReference = new SoftReference<GifDrawable>(new GifDrawable(bean.bigImg));
                    }
                    chatItemRightFace.setImageDrawable(gifReference.get());
                } catch (IOException e) {
                    e.printStackTrace();
                    GlideUtils.loadLocalImage(itemView.getContext(), emoji.getFirstImage(), chatItemRightFace);
                }

            } else {
                GlideUtils.loadLocalImage(itemView.getContext(), emoji.getFirstImage(), chatItemRightFace);
            }
        } else
            GlideUtils.loadCenterImage(itemView.getContext(), bean.bigImg, chatItemRightFace);
        //时间显示判断
        if (position < beans.size() - 1) {
            if (Long.valueOf(bean.getMsgTime()) - Long.valueOf(beans.get(position + 1).getMsgTime()) >= 60 * 1000) {
                vsTime.setVisibility(View.VISIBLE);
                vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else vsTime.setVisibility(View.GONE);
        } else {
            vsTime.setVisibility(View.VISIBLE);
            vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }


        //显示消息的状态
        switch (bean.getMsgStatus()) {
            // -1 is the failed status that uploadFailed writes; any other unknown status leaves
            // both views as they were.
            case -1://发送失败状态
                msgSendFail.setVisibility(View.VISIBLE);
                sendingBar.setVisibility(View.GONE);

                break;
            case ChatConfigs.MSG_STATUS_SENDING://发送中状态
                msgSendFail.setVisibility(View.GONE);
                sendingBar.setVisibility(View.VISIBLE);
                break;
            case ChatConfigs.MSG_STATUS_SUCCESS://发送成功状态
                msgSendFail.setVisibility(View.GONE);
                sendingBar.setVisibility(View.GONE);
                break;
            default:

        }

        //需要上传图片
        if (bean.upload) {
            uploadImage();
            bean.upload = false;
        }

    }

    /**
     * Does nothing when bean is null, the path is empty or the file is missing, so the status
     * shown stays unchanged.
     */
    private void uploadImage() {
        //要上传的图片不为空
        if (bean != null && !TextUtils.isEmpty(bean.bigImg)) {
            File f = new File(bean.bigImg);
            if (f.exists()) {
                // Records which message is uploading, because the row may be rebound before the
                // result arrives.
                uploadTarget = bean;
                //上传图片
                MultiFileRequest request = NetworkManager.getInstance().multiFileUpload().tag(NetworkConfig.TAG_UPLOAD_IMAGE).url(NetworkConfig.COMMAN_NET_API)
                        .callback(this).addAcParams("emoji/uploadChatEmoji")
                        .addFile("uploadChatEmoji", f)
                        .addBodyParams("messageId", "0").addResultClass(UploadBean.class);
                request = request.uploadCallback(new MultiFileRequest.OnUploadListener() {
                    @Override
                    public void progress(long currentBytes, long contentLength) {
                    }
                });
                NetworkManager.getInstance().runTask(request);
            }
        }
    }

    @Override
    public void onResult(ResultBean result) {
        if (result.getResultCode() != 0) {
            if (result.getTag() == NetworkConfig.TAG_EMOJI_ADD) {
                Toast.makeText(itemView.getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                NotifyUtils.getInstance().dismissDialog();
            } else {
                uploadFailed();
            }
            return;
        }
        switch (result.getTag()) {
            case NetworkConfig.TAG_UPLOAD_IMAGE:
                //上传图片成功
                uploadBean = (UploadBean) result.getData();
                if (uploadBean != null) {
                    // A successful result with no data does nothing, so the message stays in the
                    // sending state.
                    send(uploadBean);
                }
                break;

            case NetworkConfig.TAG_EMOJI_ADD:
                CollectEmojiBean collectEmojiBean = (CollectEmojiBean) result.getData();
                if (collectEmojiBean != null) {
                    // Stores the collected emoji under the id the server returned.
                    saveFace(collectEmojiBean.id);
                    Toast.makeText(itemView.getContext(), "添加成功", Toast.LENGTH_SHORT).show();
                    NotifyUtils.getInstance().dismissDialog();
                }
                break;
        }

    }

    /**
     * Without a network connection this returns without marking a failure, so the message stays in
     * the sending state.
     */
    private void send(UploadBean bean) {
        if (NetUtils.checkNetWork(MaApplication.getGloablContext())) {
            //上传成功后发送消息
            try {
                // The parameter shadows the field; uploadTarget is the chat message. The local
                // file is copied into the emoji cache as the url hash plus the guessed extension.
                // A later lookup by the remote url can then find it locally.
                File createFile = new File(UserChatHelper.getInstance().getEmojiPath() + bean.url.hashCode() + EmojiDataHelper.guessFileType(bean.url));
                FileUtils.copyFileUsingFileChannels(new File(uploadTarget.bigImg), createFile);
                // The saved content is "0,0," plus the url plus a trailing comma; with url u it
                // reads "0,0,u,".
                uploadTarget.bigImg = bean.url;
                uploadTarget.setContent("0,0," + bean.url + ",");
                ChatDetailDaoHelper.getInstance().update(uploadTarget);
                EmHelper.sendEmojiMessage(uploadTarget);
            } catch (Exception e) {
                uploadFailed();
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        // Only upload failures change the row; a failed add-emoji request leaves it unchanged.
        if (tag == NetworkConfig.TAG_UPLOAD_IMAGE) {
            uploadFailed();
        }
    }

    /**
     * Marks the uploading message failed; the row shows it only while still bound to it.
     */
    private void uploadFailed() {
        uploadTarget.setMsgStatus(-1);
        ChatDetailDaoHelper.getInstance().update(uploadTarget);
        if (uploadTarget == bean) {
            msgSendFail.setVisibility(View.VISIBLE);
            sendingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the link up among the user's emoji and, if that finds nothing, retries with one emoji
     * host prefix swapped for the other. The dialog offers collecting only when both lookups miss.
     */
    private void showDialog() {
        EmojiBean emojiBean = EmojiDBHelper.getInstance().queryUserEmojiByLink(bean.bigImg);

        if (emojiBean == null) {//轮到表情库中没有这个表情  再去数据库查询下载过的表情
            if (bean.bigImg.contains("http://pic-a.example/emoji/")) {
                emojiBean = EmojiDBHelper.getInstance().queryUserEmojiByLink(bean.bigImg.replace("http://pic-a.example/emoji/", "http://pic-b.example/"));
            } else {
                emojiBean = EmojiDBHelper.getInstance().queryUserEmojiByLink(bean.bigImg.replace("http://pic-b.example/", "http://pic-a.example/emoji/"));
            }
        }

        showFaceDialog(emojiBean == null);
    }

    private void saveFace(String id) {
        if (bean != null) {
            // After an upload, the remote url replaces the local path so the record points at the
            // server copy, only while the row still shows the message it uploaded.
            if (uploadBean != null && uploadTarget == bean) {
                bean.bigImg = uploadBean.url;
            }

            EmojiBean emojiBean = new EmojiBean();
            // Saved as type 3 under the default user-emoji parent; the first image is the cached
            // file named by the link hash unless a platform emoji supplies its own image.
            emojiBean.setType(3);
            if (!bean.bigImg.contains("com.calrofen.PaoMian")) {
                EmojiBean emoji = EmojiDBHelper.getInstance().queryPlatEmojiByLink(bean.bigImg);
                if (emoji == null)
                    emojiBean.setFirstImage(UserChatHelper.getInstance().getEmojiPath() + bean.bigImg.hashCode() + EmojiDataHelper.guessFileType(bean.bigImg));
                else emojiBean.setFirstImage(emoji.getFirstImage());
            } else emojiBean.setFirstImage(bean.bigImg);

            emojiBean.setPathUrl("");
            emojiBean.setTitle("");
            emojiBean.setFaceId(id);
            // mSaveLink, set by showAddFaceView for a platform emoji, takes priority over the
            // message url as the stored link.
            if (!TextUtils.isEmpty(mSaveLink))
                emojiBean.setLink(mSaveLink);
            else emojiBean.setLink(bean.bigImg);
            emojiBean.setParentId(EmojiDataHelper.ID_DEAFULT_USER_EMOJI);

            EmojiDBHelper.getInstance().insert(emojiBean);
            // The same bean is posted twice, first as an insert event and then as a page-update
            // event, and the field is changed between the two posts.
            emojiBean.eventStatus = EmojiDataHelper.STATUS_EVENT_INSERT_FACE;
            EventBus.getDefault().post(emojiBean);
            emojiBean.eventStatus = EmojiDataHelper.STATUS_EVENT_UPDATE_PAGE;
            EventBus.getDefault().post(emojiBean);

            if (!TextUtils.isEmpty(mSaveLink)) {

            }

            // Cleared so that the next collect from this holder does not reuse a platform link.
            mSaveLink = null;
        }
    }

    /**
     * The popup is positioned from the face view's on-screen left and top and its width. Type 1
     * offers collecting and registers the holder for the reply; type 2 does not register.
     */
    private void showFaceDialog(boolean canCollect) {
        int[] locations = new int[2];
        chatItemRightFace.getLocationOnScreen(locations);

        if (addFaceBean == null) {
            addFaceBean = new AddFaceBean();
        }
        addFaceBean.left = locations[0];
        addFaceBean.top = locations[1];
        addFaceBean.width = chatItemRightFace.getWidth();
        // 257 marks a request from this holder; showAddFaceView acts only on replies marked 258.
        addFaceBean.from = 257;
        if (canCollect) {
            addFaceBean.type = 1;
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        } else addFaceBean.type = 2;

        EventBus.getDefault().post(addFaceBean);
    }

    @Subscribe
    public void showAddFaceView(AddFaceBean bean) {
        // Type 1 means collect: the file is checked first, then the add-emoji request is sent with
        // this holder as its callback.
        if (bean.from == 258) {
            switch (bean.type) {
                case 1:
                    String path = this.bean.bigImg;
                    if (this.bean.bigImg.contains("http:")) {
                        // A remote url maps to its cached copy, named by the url hash with a .gif
                        // extension.
                        path = UserChatHelper.getInstance().getEmojiPath() + this.bean.bigImg.hashCode() + ".gif";
                    }
                    File file = new File(path);
                    // Files over 1024 * 1024 bytes (1 MiB) are refused and the holder unregisters.
                    // A missing file passes this check.
                    if (file.exists() && file.length() > 1024 * 1024) {
                        CustomToast.makeText(itemView.getContext(), "图片过大，无法添加", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().unregister(this);
                        return;
                    }
                    EmojiBean emojiBean = EmojiDBHelper.getInstance().queryPlatEmojiByLink(this.bean.bigImg);
                    if (emojiBean != null) {
                        mSaveLink = emojiBean.getLink();
                        UserManager.addEmoji(this, 2, emojiBean.getLink());
                    } else UserManager.addEmoji(this, 2, this.bean.bigImg);
                    break;
            }
            // The holder unregisters after every reply marked 258, whatever its type.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Uses the same two-step lookup as showDialog. The holder registers only when the emoji is not
     * yet collected, so only then can a collect reply reach it.
     */
    private void showPop() {
        //先查询有的表情
        EmojiBean emojiBean = EmojiDBHelper.getInstance().queryUserEmojiByLink(bean.bigImg);

        if (emojiBean == null) {//轮到表情库中没有这个表情  再去数据库查询下载过的表情
            if (bean.bigImg.contains("http://pic-a.example/emoji/")) {
                emojiBean = EmojiDBHelper.getInstance().queryUserEmojiByLink(bean.bigImg.replace("http://pic-a.example/emoji/", "http://pic-b.example/"));
            } else {
                emojiBean = EmojiDBHelper.getInstance().queryUserEmojiByLink(bean.bigImg.replace("http://pic-b.example/", "http://pic-a.example/emoji/"));
            }
        }
        if (emojiBean == null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        int[] locations = new int[2];
        chatItemRightFace.getLocationOnScreen(locations);
        if (chatPopWindowBean == null)
            chatPopWindowBean = new ChatPopWindowBean();
        if (emojiBean == null) {
            chatPopWindowBean.canCollectedFace = 0;
            // Centres the popup over the face: a 255 dp popup when collecting is offered,
            // otherwise 242 dp. With left 100 px, face width 300 px and 255 dp = 510 px, x = 100 +
            // (300 - 510) / 2 = -5.
            chatPopWindowBean.x = locations[0] + (chatItemRightFace.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 255)) / 2;//处理popupwindow x坐标
        } else {
            chatPopWindowBean.canCollectedFace = 1;
            chatPopWindowBean.x = locations[0] + (chatItemRightFace.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 242)) / 2;
        }
        chatPopWindowBean.y = locations[1];
        chatPopWindowBean.chatDetailBean = bean;
        chatPopWindowBean.canCopy = false;
        // Recall is offered only for a successfully sent message, and delete for any message that
        // is not still sending.
        if (bean.getMsgStatus() == ChatConfigs.MSG_STATUS_SUCCESS)
            chatPopWindowBean.canRecation = true;
        else chatPopWindowBean.canRecation = false;
        chatPopWindowBean.canDelete = bean.getMsgStatus() == ChatConfigs.MSG_STATUS_SENDING ? false : true;
        EventBus.getDefault().post(chatPopWindowBean);
    }
}
