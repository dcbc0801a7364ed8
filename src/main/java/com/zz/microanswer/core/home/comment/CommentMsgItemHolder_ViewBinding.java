/*
 * Fills the ten view fields of a CommentMsgItemHolder from its item view using required lookups,
 * and unbind sets them back to null. No listeners are added here, because the holder installs its
 * own, so unbinding only clears the fields and the target reference. A second unbind throws
 * because target is already null.
 */
package com.zz.microanswer.core.home.comment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class CommentMsgItemHolder_ViewBinding<T extends CommentMsgItemHolder> implements Unbinder {
    protected T target;

    public CommentMsgItemHolder_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each typed lookup fails if the id is missing or the view is not of the given class, and
        // the field's name appears in the error.
        target.itemCommentMsgAvatar = finder.findRequiredViewAsType(source, R.id.item_comment_msg_avatar, "field 'itemCommentMsgAvatar'", ImageView.class);
        target.itemCommentMsgNick = finder.findRequiredViewAsType(source, R.id.item_comment_msg_nick, "field 'itemCommentMsgNick'", TextView.class);
        target.itemCommentMsgContent = finder.findRequiredViewAsType(source, R.id.item_comment_msg_content, "field 'itemCommentMsgContent'", TextView.class);
        target.itemCommentMsgTime = finder.findRequiredViewAsType(source, R.id.item_comment_msg_time, "field 'itemCommentMsgTime'", TextView.class);
        // The divider is looked up as a plain View, which matches its field type; the holder later
        // reads its layout params as RelativeLayout params.
        target.itemCommentMsgLine = finder.findRequiredView(source, R.id.item_comment_msg_line, "field 'itemCommentMsgLine'");
        target.itemCommentMsgImg = finder.findRequiredViewAsType(source, R.id.item_comment_msg_img, "field 'itemCommentMsgImg'", ImageView.class);
        target.msgText = finder.findRequiredViewAsType(source, R.id.item_comment_msg_text, "field 'msgText'", TextView.class);
        target.commentPraise = finder.findRequiredViewAsType(source, R.id.item_comment_msg_praise, "field 'commentPraise'", ImageView.class);
        target.commnetVideoImg = finder.findRequiredViewAsType(source, R.id.item_comment_msg_video, "field 'commnetVideoImg'", ImageView.class);
        target.msgDelete = finder.findRequiredViewAsType(source, R.id.item_comment_msg_delete, "field 'msgDelete'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The null check makes a repeated unbind fail loudly instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.itemCommentMsgAvatar = null;
        target.itemCommentMsgNick = null;
        target.itemCommentMsgContent = null;
        target.itemCommentMsgTime = null;
        target.itemCommentMsgLine = null;
        target.itemCommentMsgImg = null;
        target.msgText = null;
        target.commentPraise = null;
        target.commnetVideoImg = null;
        target.msgDelete = null;

        // Dropping target last is what marks these bindings as cleared for the check above.
        this.target = null;
    }
}
