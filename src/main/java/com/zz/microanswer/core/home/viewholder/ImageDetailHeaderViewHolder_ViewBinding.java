/*
 * Wires the views of an image detail header to the holder passed in: each required view is looked
 * up in the source by id, cast and stored in the holder's field, and the clickable ones get
 * debounced listeners that forward to holder methods. The constructor does all lookup and wiring
 * in one pass, and unbind() undoes it by nulling the holder's fields, detaching every listener it
 * added and dropping the holder, so a second unbind is rejected. The private view fields exist
 * only so unbind can reach the views that got listeners.
 */
package com.zz.microanswer.core.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.core.home.ui.ShowDynamicImageLayout;

public class ImageDetailHeaderViewHolder_ViewBinding<T extends ImageDetailHeaderViewHolder> implements Unbinder {
    /**
     * Holder being filled; it is non-null from construction until unbind(), and its nullness is
     * how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Kept references to every view given a click listener, six in all, so unbind can remove each
     * listener; the share view has only this reference because the holder declares no field for
     * it.
     */
    private View ivUserImgView;
    private View tvUserNickView;
    private View tvPraiseView;
    private View tvChatToView;
    private View tvLoadMoreView;
    private View tvHomeShareView;

    public ImageDetailHeaderViewHolder_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from the source, and the quoted description
        // names what needed the view in that failure message.
        view = finder.findRequiredView(source, R.id.iv_user_img, "field 'ivUserImg' and method 'onClick'");
        target.ivUserImg = finder.castView(view, R.id.iv_user_img, "field 'ivUserImg'", ImageView.class);
        ivUserImgView = view;
        // The debouncing listener drops a tap that arrives while another debounced click is still
        // pending, so a quick double tap does not run the action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_user_nick, "field 'tvUserNick' and method 'onClick'");
        target.tvUserNick = finder.castView(view, R.id.tv_user_nick, "field 'tvUserNick'", TextView.class);
        tvUserNickView = view;
        // Same handler as the avatar: tapping either the nickname or the avatar triggers one
        // onClick() with no hint of which was tapped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        // Views with no click handler are found and cast in a single call.
        target.tvAddTime = finder.findRequiredViewAsType(source, R.id.tv_add_time, "field 'tvAddTime'", TextView.class);
        target.tvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.imageLayout = finder.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", ShowDynamicImageLayout.class);
        target.tvLocation = finder.findRequiredViewAsType(source, R.id.tv_discover_location, "field 'tvLocation'", TextView.class);
        view = finder.findRequiredView(source, R.id.tv_discover_praise, "field 'tvPraise' and method 'praise'");
        target.tvPraise = finder.castView(view, R.id.tv_discover_praise, "field 'tvPraise'", TextView.class);
        tvPraiseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.praise();
            }
        });
        target.tvHomeComment = finder.findRequiredViewAsType(source, R.id.tv_home_comment, "field 'tvHomeComment'", TextView.class);
        view = finder.findRequiredView(source, R.id.tv_discover_chat_to, "field 'tvChatTo' and method 'chat'");
        target.tvChatTo = finder.castView(view, R.id.tv_discover_chat_to, "field 'tvChatTo'", TextView.class);
        tvChatToView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chat();
            }
        });
        target.tvDelete = finder.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        target.tvPlayCount = finder.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tvPlayCount'", TextView.class);
        target.tvCommentCount = finder.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
        view = finder.findRequiredView(source, R.id.tv_load_more, "field 'tvLoadMore' and method 'loadPrePageData'");
        target.tvLoadMore = finder.castView(view, R.id.tv_load_more, "field 'tvLoadMore'", TextView.class);
        tvLoadMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loadPrePageData();
            }
        });
        // Share is bound only as a click target, since the holder has no field for it.
        view = finder.findRequiredView(source, R.id.tv_home_share, "method 'share'");
        tvHomeShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the first one set target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivUserImg = null;
        target.tvUserNick = null;
        target.tvAddTime = null;
        target.tvContent = null;
        target.imageLayout = null;
        target.tvLocation = null;
        target.tvPraise = null;
        target.tvHomeComment = null;
        target.tvChatTo = null;
        target.tvDelete = null;
        target.tvPlayCount = null;
        target.tvCommentCount = null;
        target.tvLoadMore = null;

        // Removing the listeners drops the anonymous classes, each of which holds the final
        // target, so the views no longer keep the holder reachable.
        ivUserImgView.setOnClickListener(null);
        ivUserImgView = null;
        tvUserNickView.setOnClickListener(null);
        tvUserNickView = null;
        tvPraiseView.setOnClickListener(null);
        tvPraiseView = null;
        tvChatToView.setOnClickListener(null);
        tvChatToView = null;
        tvLoadMoreView.setOnClickListener(null);
        tvLoadMoreView = null;
        tvHomeShareView.setOnClickListener(null);
        tvHomeShareView = null;

        // Cleared last, after the fields and listeners, so the null check above only trips once
        // everything has been released.
        this.target = null;
    }
}
