/*
 * Shows one comment in an image detail list and turns taps on it into actions. setData stores the
 * comment and fills the avatar, nickname, time and comment text. The click handlers read that
 * stored comment when they fire, so setData must run before the row is tapped. Tapping the row
 * opens a delete dialog for the current user's own comment or posts a CommentUser event to start a
 * reply, and tapping the avatar or nickname opens that user's profile. Deletion and reply are only
 * posted on the EventBus, and whichever code subscribes acts on them.
 */
package com.zz.microanswer.core.home.viewholder;

import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.bean.CommentListBean;
import com.zz.microanswer.core.discover.bean.CommentUser;
import com.zz.microanswer.core.home.event.DeleteCommentEvent;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.TextUtil;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import org.greenrobot.eventbus.EventBus;

public class ImageDetailCommentViewHolder extends BaseItemHolder {
  @BindView(R.id.iv_avatar)
  ImageView ivAvatar;
  @BindView(R.id.tv_user_nick)
  TextView tvUserNick;
  @BindView(R.id.tv_add_time)
  TextView tvAddTime;
  @BindView(R.id.tv_comment)
  TextView tvComment;
  private CommentListBean.CommentBean mCommentBean;

  public ImageDetailCommentViewHolder(View itemView) {
    super(itemView);
    // ButterKnife.bind fills the annotated fields and attaches onClick to the avatar and nickname;
    // those two views keep their own listener, separate from the row listener set next.
    ButterKnife.bind(this, itemView);
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 是自己的，弹出删除,否则回复
        if (mCommentBean.userId == UserInfoManager.getInstance().getUid()) {
          showDeleteCommentDialog();
        } else {
          CommentUser commentUser = new CommentUser(String.valueOf(mCommentBean.userId), mCommentBean.userNick);
          // 回复图片评论的人
          EventBus.getDefault().post(commentUser);
        }

      }
    });
  }

  @OnClick({R.id.iv_avatar, R.id.tv_user_nick})
  public void onClick() {
    // 跳转至个人详情界面
    jumpToUserDetail();
  }

  public void setData(CommentListBean.CommentBean commentBean) {
    // A null comment is ignored, leaving the previous comment and its views in place.
    if (commentBean != null) {
      mCommentBean = commentBean;
      GlideUtils.loadCircleImage(ivAvatar.getContext(), commentBean.userAvatar, ivAvatar);
      tvUserNick.setText(commentBean.userNick);
      tvAddTime.setText(commentBean.addTime);
      // LinkMovementMethod lets any clickable spans in the text from TextUtil respond to taps.
      tvComment.setMovementMethod(LinkMovementMethod.getInstance());
      tvComment.setText(TextUtil.changeCommentText(tvComment.getContext(), commentBean.commentId, commentBean.toUserId, commentBean.toUserNick, commentBean.content));
    }
  }

  private void jumpToUserDetail() {
    Intent intent = new Intent(itemView.getContext(), UserActivity.class);
    if (mCommentBean.userId == UserInfoManager.getInstance().getUid()) {
      // 自己
      intent.putExtra("type", 3);
    } else {
      // 别人
      intent.putExtra("type", 1);
    }
    // The user id is sent as a string, together with a showArrow flag that is always true.
    intent.putExtra("targetId", String.valueOf(mCommentBean.userId));
    intent.putExtra("showArrow", true);
    itemView.getContext().startActivity(intent);
  }

  private View.OnClickListener sureDeleteListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The comment id is read when the dialog is confirmed, so it belongs to whatever comment the
      // holder shows at that moment.
      EventBus.getDefault().post(new DeleteCommentEvent(mCommentBean.commentId));
    }
  };

  /**
   * 显示删除评论弹出框
   */
  private void showDeleteCommentDialog() {
    DialogUtils.showDeleteCommentDialog(itemView.getContext(), sureDeleteListener, null);
  }
}
