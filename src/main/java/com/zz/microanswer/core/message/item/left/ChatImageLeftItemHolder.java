/*
 * Shows an incoming picture message in a chat list, for both private and group chats. setData
 * stores the bean and the whole list, picks the avatar source, shows the sender name in groups,
 * decides on a timestamp and drives the download state of the picture. Tapping the picture opens
 * SimpleImageActivity over all picture messages in the stored list, and long presses post a popup
 * bean or an @-mention through EventBus. The constructor's listeners read the fields last set by
 * setData.
 */
package com.zz.microanswer.core.message.item.left;

import android.content.Intent;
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
import com.zz.microanswer.core.message.SimpleImageActivity;
import com.zz.microanswer.core.message.bean.AtUserBean;
import com.zz.microanswer.core.message.bean.ChatPopWindowBean;
import com.zz.microanswer.core.message.emmessage.bean.EmDownloadBean;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.MyChatImageView;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

/**
 * 左边image显示
 */
public class ChatImageLeftItemHolder extends BaseItemHolder {

    @BindView(R.id.time_text)
    TextView vsTime;
    @BindView(R.id.chat_item_left_avatar)
    ImageView chatItemLeftAvatar;
    @BindView(R.id.chat_item_left_img)
    MyChatImageView chatItemLeftImg;
    @BindView(R.id.msg_send_fail)
    ImageView sendFailView;
    @BindView(R.id.msg_loading_progress)
    ProgressBar mLoadingProgress;
    @BindView(R.id.user_name)
    TextView name;

    private UserChatDetailBean bean;
    /**
     * Whole list from the last setData, used to build the gallery when the picture is tapped.
     */
    private LinkedList<UserChatDetailBean> chatList;
    /**
     * Created on the first long press and reused for later ones.
     */
    private ChatPopWindowBean chatPopWindowBean; // popwindow的实体

    public ChatImageLeftItemHolder(View itemView) {
        super(itemView);

        // Binding comes first because the listeners below are set on the bound fields.
        ButterKnife.bind(this, itemView);

        chatItemLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean != null) {
                        ArrayList<String> imgList = new ArrayList<>();
                        int index = 0;
                        // 图片消息的contentType为2
                        if(chatList!=null&&chatList.size()>0){
                            // Walks the list from its end to its start, so the gallery order is
                            // the reverse of list order. Element 3 of the comma-split content is
                            // the path, so "a,b,c,/x.jpg" gives "/x.jpg".
                            for(int i=chatList.size()-1;i>=0;i--){
                                if(chatList.get(i).getContentType() == ChatConfigs.TYPE_MSG_PICTURE){
                                    imgList.add(chatList.get(i).getContent().split(",")[3]);
                                }
                            }
                        }

                        String imgPath = bean.getContent().split(",")[3];
                        // The first gallery entry equal to this message's path becomes the start
                        // index; with no match the index stays 0.
                        for(int i=0;i<imgList.size();i++){
                            if(TextUtils.equals(imgPath,imgList.get(i))){
                                index = i;
                                break;
                            }
                        }

                        SimpleImageActivity.startActivity(itemView.getContext(), chatItemLeftImg,imgList,index, false);
                }
            }
        });

        sendFailView.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                // With no network the tap is ignored. Otherwise the icon hides and the bean goes
                // back through the chat DAO helper's update.
                if (!NetUtils.checkNetWork(view.getContext())) {
                    return;
                }

                if (bean != null) {
                    sendFailView.setVisibility(View.GONE);
                    ChatDetailDaoHelper.getInstance().update(bean);
                }

            }
        });

        chatItemLeftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetUtils.checkNetWork(view.getContext())) {
                    Toast.makeText(view.getContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(itemView.getContext(), UserActivity.class);
                    intent.putExtra("type", 1);
                    // Group messages leave out the chat extra; private ones set it to true.
                    if (TextUtils.isEmpty(bean.getGroupId())) {
                        intent.putExtra("chat", true);
                    }
                    intent.putExtra("targetId", "" + bean.getTargetUserId());
                    itemView.getContext().startActivity(intent);
                }
            }
        });
    }

    public void setData(int position, LinkedList<UserChatDetailBean> list, String avatar) {
        bean = list.get(position);
        chatList = list;
        // Private chats use the avatar passed in, while group messages use the sender's own avatar
        // from the bean.
        GlideUtils.loadCircleImage(chatItemLeftAvatar.getContext(), TextUtils.isEmpty(bean.getGroupId()) ? avatar : bean.getAvatar(), chatItemLeftAvatar);

        if (!TextUtils.isEmpty(bean.getGroupId())) {
            name.setVisibility(View.VISIBLE);
            name.setText(bean.getNick());
        } else {
            name.setVisibility(View.GONE);
        }


        // Clears the recycled view's image and background first, so statuses that load nothing
        // don't show the previous message's picture.
        chatItemLeftImg.setImageResource(0);
        chatItemLeftImg.setBackgroundResource(0);
        // A timestamp shows if this message is at least 60,000 ms after the one at position + 1,
        // and always on the last item. For example, a 90000 ms gap shows it and a 45000 ms gap
        // hides it.
        if (position < list.size() - 1) {
            if (Long.valueOf(bean.getMsgTime()) - Long.valueOf(list.get(position + 1).getMsgTime()) >= 1 * 60 * 1000) {
                vsTime.setVisibility(View.VISIBLE);
                vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                vsTime.setVisibility(View.GONE);
            }
        } else {
            vsTime.setVisibility(View.VISIBLE);
            vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }

        // Status 0 loads bigImg from local storage. Statuses 259 and -1 start an EmDownloadBean
        // and mark the message 260. A rebind while at 260 only shows the progress bar, so no
        // second download starts. Any other status leaves the views as they are.
        switch (bean.getMsgStatus()) {
            case ChatConfigs.MSG_STATUS_SUCCESS:
                GlideUtils.loadLocalImage(chatItemLeftImg.getContext(), bean.bigImg, chatItemLeftImg);
                mLoadingProgress.setVisibility(View.GONE);
                break;

            case ChatConfigs.MSG_STATUS_LOADING:
                mLoadingProgress.setVisibility(View.VISIBLE);
                bean.setMsgStatus(ChatConfigs.MSG_STATUS_DOWNLOADING);
                EmDownloadBean emDownloadBean = new EmDownloadBean();
                emDownloadBean.start(bean);
                break;
            case ChatConfigs.MSG_STATUS_DOWNLOADING:
                mLoadingProgress.setVisibility(View.VISIBLE);
                break;
            case -1:
                mLoadingProgress.setVisibility(View.VISIBLE);
                emDownloadBean = new EmDownloadBean();
                emDownloadBean.start(bean);
                bean.setMsgStatus(ChatConfigs.MSG_STATUS_DOWNLOADING);
                break;
        }
    }

    @OnLongClick({R.id.chat_item_left_img})
    public boolean performShowClick() {
        showPop();
        return true;
    }

    /**
     * Both the avatar and the name label send their long press here.
     */
    @OnLongClick({R.id.chat_item_left_avatar, R.id.user_name})
    public boolean performAvatarLongClick() {
        if (bean != null) {
            // Only group messages post an @-mention with the nick and a trailing space; either way
            // the press is consumed.
            if (!TextUtils.isEmpty(bean.getGroupId())) {
                EventBus.getDefault().post(new AtUserBean(bean.getTargetUserId() + "", "@" + bean.getNick() + " "));
            }
        }
        return true;
    }

    private void showPop() {
        int[] res = new int[2];
        chatItemLeftImg.getLocationOnScreen(res);

        if (chatPopWindowBean == null) {
            chatPopWindowBean = new ChatPopWindowBean();
        }

        // Centres a 90 dp span on the picture. A 400 px wide picture at x 40, with 90 dp as 270
        // px, gives 40 + 65 = 105. y is the picture's top edge.
        chatPopWindowBean.x = res[0] + (chatItemLeftImg.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 90)) / 2;
        chatPopWindowBean.y = res[1];
        chatPopWindowBean.canCollectedFace = -1;
        chatPopWindowBean.chatDetailBean = bean;
        chatPopWindowBean.canCopy = false;
        chatPopWindowBean.canRecation = false;

        EventBus.getDefault().post(chatPopWindowBean);
    }
}
