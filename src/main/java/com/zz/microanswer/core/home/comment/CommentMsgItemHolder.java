/*
 * Row view for one comment message. The constructor binds the views, caches the divider line's
 * RelativeLayout params, and installs click listeners that read the commentMsg field, so they act
 * on whichever message setCommentMsg stored last. setCommentMsg fills in the avatar, nick and
 * time, picks the praise, content or deleted views from msgType, then shows text or an image
 * according to the work type. changeLine switches the divider between aligning with the time view
 * and keeping its own left edge.
 */
package com.zz.microanswer.core.home.comment;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.home.card.ImageDetailActivity;
import com.zz.microanswer.core.home.card.RecommendActivity;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

public class CommentMsgItemHolder extends BaseItemHolder {

    @BindView(R.id.item_comment_msg_avatar)ImageView itemCommentMsgAvatar;
    @BindView(R.id.item_comment_msg_nick)TextView itemCommentMsgNick;
    @BindView(R.id.item_comment_msg_content)TextView itemCommentMsgContent;
    @BindView(R.id.item_comment_msg_time)TextView itemCommentMsgTime;
    @BindView(R.id.item_comment_msg_line)View itemCommentMsgLine;
    @BindView(R.id.item_comment_msg_img)ImageView itemCommentMsgImg;
    @BindView(R.id.item_comment_msg_text)TextView msgText;
    @BindView(R.id.item_comment_msg_praise) ImageView commentPraise;
    @BindView(R.id.item_comment_msg_video)ImageView commnetVideoImg;
    @BindView(R.id.item_comment_msg_delete)TextView msgDelete;

    private RelativeLayout.LayoutParams params;
    public CommentMsgItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);

        // The same params object is changed in changeLine and applied again each time, so rules
        // carry over between binds until they are changed.
        params = (RelativeLayout.LayoutParams) itemCommentMsgLine.getLayoutParams();

        //视频作品跳转推荐页，其它作品跳转图片详情
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commentMsg is null until the first bind, so a tap on an unbound row does
                // nothing; after that, typeData must not be null.
                if (commentMsg != null){
                    if (commentMsg.typeData.type == 3){
                        RecommendActivity.startActivity(v.getContext(),commentMsg.typeData.targetId,commentMsg.typeData.commentId);
                    }else {
                        ImageDetailActivity.startActivity(v.getContext(),commentMsg.typeData.targetId,commentMsg.typeData.commentId);
                    }
                }

            }
        });

        itemCommentMsgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToUser();
            }
        });
        itemCommentMsgNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToUser();
            }
        });
    }

    private void jumpToUser(){
        // The sender's id in from is passed to UserActivity together with the fixed value 1.
        UserActivity.startActivity(itemView.getContext(),1,commentMsg.from);
    }

    private CommentMsgBean.CommentMsg commentMsg;
    public void setCommentMsg(CommentMsgBean.CommentMsg commentMsg){
        this.commentMsg = commentMsg;
        GlideUtils.loadCircleImage(itemView.getContext(),commentMsg.fromUserAvatar,itemCommentMsgAvatar);
        itemCommentMsgNick.setText(commentMsg.fromUserName);
        itemCommentMsgTime.setText(commentMsg.timeStr);
        // Likes (1), comments (2) and replies (3, 4) each set the praise, content and deleted views here.
        switch (commentMsg.msgType){
            // A msgType outside 1 to 4 leaves the praise, content and deleted views as the
            // previous message left them, because holders are reused.
            case 1://喜欢
                commentPraise.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the content view's space in the layout, unlike GONE, so a like
                // row keeps the same height.
                itemCommentMsgContent.setVisibility(View.INVISIBLE);
                msgDelete.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
            case 4:
                commentPraise.setVisibility(View.GONE);
                // Only the value 1 counts as deleted; any other value shows commentContent.
                if (commentMsg.typeData.commentHasDel == 1){
                    msgDelete.setVisibility(View.VISIBLE);
                    msgDelete.setText("该评论已删除");
                    itemCommentMsgContent.setVisibility(View.INVISIBLE);
                }else {
                    msgDelete.setVisibility(View.GONE);
                    itemCommentMsgContent.setText(commentMsg.typeData.commentContent);
                    itemCommentMsgContent.setVisibility(View.VISIBLE);
                }
                break;
        }

        // Visibility is set first, for any type, and the switch then loads content. Type 1 shows
        // text only, type 2 shows the image, and type 3 shows the image plus the video icon. For
        // any other type the image view is shown but nothing new is loaded into it.
        showTypeUi(commentMsg.typeData.type);
        switch (commentMsg.typeData.type){
            case 1:
                msgText.setText(commentMsg.typeData.shareContent);
                break;
            case 2:
            case 3:
                GlideUtils.loadImage(itemView.getContext(),commentMsg.typeData.firstImage,itemCommentMsgImg,R.drawable.shape_load_in);
                break;
        }
    }

    /**
     * 根据消息类型显示ui
     */
    private void showTypeUi(int type){
        msgText.setVisibility(type == 1?View.VISIBLE:View.GONE);
        itemCommentMsgImg.setVisibility(type == 1?View.GONE:View.VISIBLE);

        // The video icon is the only view that depends on type 3 alone; it is hidden for every
        // other type, including 1.
        commnetVideoImg.setVisibility(type != 3?View.GONE:View.VISIBLE);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void changeLine(boolean change){
        if (change){
            // true drops the left alignment so the line starts at its own left edge; false aligns
            // its left edge with the time view.
            params.removeRule(RelativeLayout.ALIGN_LEFT);
        }else {
            params.addRule(RelativeLayout.ALIGN_LEFT,R.id.item_comment_msg_time);
        }
        // Setting the params again is what applies the changed rule and triggers a new layout.
        itemCommentMsgLine.setLayoutParams(params);
    }


}
