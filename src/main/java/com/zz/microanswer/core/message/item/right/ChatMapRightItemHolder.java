/*
 * Draws one outgoing location message in a chat list: a fixed-size map snapshot, the place name,
 * an optional timestamp and the send state. setData stores the bound message and splits its
 * comma-separated content into the contents field. The listeners, the upload callbacks and showPop
 * all read these fields when they run, so they act on the latest binding. When the message is
 * flagged for upload, setData clears the flag and posts the local snapshot file through
 * NetworkManager with this holder as callback. onResult and onFailure then mark the message failed
 * or handle the returned UploadBean. Tapping the map opens the location screen, the failed icon
 * offers a re-send, and a long press posts a menu request on the EventBus.
 */
package com.zz.microanswer.core.message.item.right;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.LocationActivity;
import com.zz.microanswer.core.message.bean.ChatPopWindowBean;
import com.zz.microanswer.core.message.emmessage.EmHelper;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.MultiFileRequest;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.DialogCompat;
import com.zz.microanswer.ui.MyChatImageView;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.io.File;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class ChatMapRightItemHolder extends BaseItemHolder implements NetResultCallback {
    @BindView(R.id.chat_item_right_avatar)
    ImageView chatItemRightAvatar;
    @BindView(R.id.time_text)
    TextView vsTime;
    @BindView(R.id.chat_item_right_map)
    MyChatImageView chatItemRightMap;
    @BindView(R.id.chat_item_right_map_title)
    TextView chatItemRightMapTitle;
    @BindView(R.id.msg_send_fail)
    ImageView sendFailView;
    @BindView(R.id.chat_sending_bar)
    ProgressBar sendingBar;
    private boolean isFirstInit = true;
    /**
     * Comma-separated fields of the bound message's content. The last field is read as the
     * snapshot path, and onResult replaces it with the uploaded URL.
     */
    private String[] contents;
    private UserChatDetailBean bean;
    private ChatPopWindowBean chatPopWindowBean;

    public ChatMapRightItemHolder(View itemView) {
        super(itemView);
        // Binding must come first, because the listener below is set on sendFailView.
        ButterKnife.bind(this, itemView);
        sendFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog appears only when the network check passes and a message is
                // bound; otherwise only the toast is shown.
                if (NetUtils.checkNetWork(v.getContext()) && bean != null) {
                    DialogCompat.Buidler(v.getContext())
                            .layout(R.layout.dialog_resend_msg)
                            .gravity(Gravity.CENTER)
                            .click(R.id.dialog_video_resend_sure, new DialogCompat.ClickEventListener() {
                                @Override
                                public void onClick(View view, AlertDialog alertDialog) {
                                    // After dismissing, the location is sent again through
                                    // EmHelper, then the message is marked sending, the failed
                                    // icon is hidden and the status is saved. The sending bar is
                                    // not shown here, so it stays as it was until the next
                                    // setData. A JSONException is only logged.
                                    alertDialog.dismiss();
                                    try {
                                        EmHelper.sendLocationMessage(bean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    bean.setMsgStatus(ChatConfigs.MSG_STATUS_SENDING);
                                    sendFailView.setVisibility(View.GONE);
                                    ChatDetailDaoHelper.getInstance().update(bean);
                                }
                            })
                            .click(R.id.dialog_video_resend_cancel, new DialogCompat.ClickEventListener() {
                                @Override
                                public void onClick(View view, AlertDialog alertDialog) {
                                    alertDialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    CustomToast.makeText(v.getContext(), "网络异常，发送失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick(R.id.chat_item_right_avatar)
    public void onClick() {
        // Opens the user screen with the extra "type" set to 3; no user id is passed.
        Intent intent = new Intent(itemView.getContext(), UserActivity.class);
        intent.putExtra("type", 3);
        itemView.getContext().startActivity(intent);
    }

    @OnLongClick(R.id.chat_item_right_map)
    public boolean performShowClick() {
        // Returning true consumes the long press, so the map's click listener does not also fire.
        showPop();
        return true;
    }

    public void setData(final int position, LinkedList<UserChatDetailBean> chatList, String avatar) {
        bean = chatList.get(position);
        // Forces the snapshot to 200 by 135 dp on every bind, whatever size the layout gave it.
        // The cast assumes the view's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chatItemRightMap.getLayoutParams();
        params.height = DipToPixelsUtils.dipToPixels(itemView.getContext(), 135);
        params.width = DipToPixelsUtils.dipToPixels(itemView.getContext(), 200);
        chatItemRightMap.setLayoutParams(params);
        GlideUtils.loadCircleImage(chatItemRightAvatar.getContext(), avatar, chatItemRightAvatar);
        // getContent must not be null. Because split drops trailing empty fields, "a,b," yields
        // two fields and the last field read later is "b".
        contents = bean.getContent().split(",");
        GlideUtils.loadImage(chatItemRightAvatar.getContext(), bean.bigImg, chatItemRightMap);
        chatItemRightMapTitle.setText(bean.mapName);
        // The time is shown when this message is at least 60,000 ms later than the next list
        // entry, or when it is the last entry. Example: a gap of 70,000 shows it and a gap of
        // 30,000 hides it.
        if (position < chatList.size() - 1) {
            if (Long.valueOf(bean.getMsgTime()) - Long.valueOf(chatList.get(position + 1).getMsgTime()) >= 60 * 1000) {
                vsTime.setVisibility(View.VISIBLE);
                vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                vsTime.setVisibility(View.GONE);
            }
        } else {
            vsTime.setVisibility(View.VISIBLE);
            vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }
        // A new listener replaces the old one on each bind. It reads bean when tapped and passes
        // the coordinates and place name with "type" 1.
        chatItemRightMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(itemView.getContext(), LocationActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("lat", bean.lat);
                intent.putExtra("lng", bean.lng);
                intent.putExtra("address", bean.mapName);
                itemView.getContext().startActivity(intent);
            }
        });
        // 263: sending, -1: send failed, 0: sent
        switch (bean.getMsgStatus()) {
            case ChatConfigs.MSG_STATUS_SENDING:
                sendFailView.setVisibility(View.GONE);
                sendingBar.setVisibility(View.VISIBLE);
                break;
            case -1:
                sendFailView.setVisibility(View.VISIBLE);
                sendingBar.setVisibility(View.GONE);
                break;
            case ChatConfigs.MSG_STATUS_SUCCESS:
                sendFailView.setVisibility(View.GONE);
                sendingBar.setVisibility(View.GONE);
                break;
        }
        // The last comma-separated field of the content is the local map snapshot path
        if (bean.upload) {
            // The flag is cleared before the upload starts, so rebinding the same message, for
            // example while scrolling, does not send the file again. The change is only in memory;
            // nothing here saves it.
            bean.upload = false;
            uploadMap(contents[contents.length - 1]);
        }
    }

    @Override
    public void onResult(ResultBean result) {
        // Any non-zero result code counts as a failure: the status becomes -1, the failed icon is
        // shown and the status is stored.
        if (result.getResultCode() != 0) {
            bean.setMsgStatus(-1);
            sendFailView.setVisibility(View.VISIBLE);
            ChatDetailDaoHelper.getInstance().update(bean);
        } else {
            switch (result.getTag()) {
                // TAG_UPLOAD_IMAGE is the tag set on the upload request in uploadMap.
                case NetworkConfig.TAG_UPLOAD_IMAGE:
                    UploadBean uploadBean = (UploadBean) result.getData();
                    // The content is rebuilt only when data arrived, the network is still up and
                    // there are at least four fields. The last field is swapped for the returned
                    // URL and the fields are re-joined with commas, so "p1,p2,p3,/sdcard/m.png"
                    // with URL U becomes "p1,p2,p3,U".
                    if (uploadBean != null && NetUtils.checkNetWork(MaApplication.getGloablContext())) {
                        if (contents != null && contents.length >= 4) {
                            contents[contents.length - 1] = uploadBean.url;
                            StringBuffer content = new StringBuffer();
                            for (int i = 0; i < contents.length; i++) {
                                if (i == contents.length - 1) {
                                    content.append(contents[i]);
                                } else {
                                    content.append(contents[i] + ",");
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        // A request failure for any tag is handled the same way as a non-zero result code.
        bean.setMsgStatus(-1);
        sendFailView.setVisibility(View.VISIBLE);
        ChatDetailDaoHelper.getInstance().update(bean);
    }

    private void uploadMap(String path) {
        // Nothing is sent for an empty path or a missing file, and the status is left unchanged,
        // so the message keeps its current state.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            // callback(this) routes the outcome to this holder's onResult or onFailure, which then
            // update whatever message is bound when it arrives.
            MultiFileRequest multiFileRequest = NetworkManager.getInstance().multiFileUpload()
                    .tag(NetworkConfig.TAG_UPLOAD_IMAGE)
                    .url(NetworkConfig.COMMAN_NET_API)
                    .callback(this)
                    .addAcParams("micro/uploadImage")
                    .addFile("uploadImage", file)
                    .addParam("compressVideo", "0");
            // The response data is parsed into UploadBean, which onResult casts for TAG_UPLOAD_IMAGE.
            multiFileRequest.addResultClass(UploadBean.class);
            NetworkManager.getInstance().runTask(multiFileRequest);
        }
    }

    private void showPop() {
        // No menu is posted while the message is still sending.
        if (bean.getMsgStatus() != ChatConfigs.MSG_STATUS_SENDING) {
            int[] locations = new int[2];
            chatItemRightMap.getLocationOnScreen(locations);
            if (chatPopWindowBean == null) {
                chatPopWindowBean = new ChatPopWindowBean();
            }
            // Centres a 147 dp wide menu over the map. Example: a 400 px map at 2 px per dp gives
            // (400 - 294) / 2 = 53, so x is the left edge plus 53.
            chatPopWindowBean.x = locations[0] + (chatItemRightMap.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 147)) / 2;
            chatPopWindowBean.y = locations[1];
            chatPopWindowBean.canCollectedFace = -1;
            chatPopWindowBean.chatDetailBean = bean;
            chatPopWindowBean.canCopy = false;
            // Recall and delete are both offered only when the message was sent successfully.
            if (bean.getMsgStatus() == ChatConfigs.MSG_STATUS_SUCCESS) {
                chatPopWindowBean.canRecation = true;
                chatPopWindowBean.canDelete = true;
            } else {
                chatPopWindowBean.canRecation = false;
                chatPopWindowBean.canDelete = false;
            }
            EventBus.getDefault().post(chatPopWindowBean);
        }
    }
}
