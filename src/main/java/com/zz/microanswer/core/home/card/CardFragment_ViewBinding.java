/*
 * Binds CardFragment's views from a layout by id, then routes clicks on six of them to the
 * fragment: five go to onClickDynamic and the load-more text goes to loadMore. Each view that gets
 * a listener is also kept in a field so that unbind can detach it. The constructor runs once with
 * the inflated source, and unbind runs once afterwards; a second unbind throws.
 */
package com.zz.microanswer.core.home.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.skyfishjy.library.RippleBackground;
import com.zz.microanswer.R;

public class CardFragment_ViewBinding<T extends CardFragment> implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * The views that carry click listeners, held only so unbind can remove those listeners.
     */
    private View view2131755539;
    private View view2131755541;
    private View view2131755540;
    private View view2131755545;
    private View view2131755548;
    private View view2131755549;

    /**
     * Required lookups throw if an id is missing from source, and the quoted text names the field
     * or method in that error.
     */
    public CardFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.slidePanel = finder.findRequiredViewAsType(source, R.id.image_slide_panel, "field 'slidePanel'", CardSlidePanel.class);
        target.cardNoData = finder.findRequiredViewAsType(source, R.id.rl_card_no_data, "field 'cardNoData'", RelativeLayout.class);
        target.rippleLoading = finder.findRequiredViewAsType(source, R.id.ripple_loading, "field 'rippleLoading'", RippleBackground.class);
        target.loadingUserImg = finder.findRequiredViewAsType(source, R.id.loading_user_img, "field 'loadingUserImg'", ImageView.class);
        // The left, right and center buttons share onClickDynamic, so the fragment tells them
        // apart by the id of the clicked view.
        View view = finder.findRequiredView(source, R.id.btn_card_left, "field 'leftBtn' and method 'onClickDynamic'");
        target.leftBtn = finder.castView(view, R.id.btn_card_left, "field 'leftBtn'", ImageView.class);
        view2131755539 = view;
        // A debouncing listener drops rapid repeat clicks, so a quick double tap runs the handler
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickDynamic(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_card_right, "field 'rightBtn' and method 'onClickDynamic'");
        target.rightBtn = finder.castView(view, R.id.btn_card_right, "field 'rightBtn'", ImageView.class);
        view2131755541 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickDynamic(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_card_center, "field 'centerBtn' and method 'onClickDynamic'");
        target.centerBtn = finder.castView(view, R.id.btn_card_center, "field 'centerBtn'", ImageView.class);
        view2131755540 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickDynamic(p0);
            }
        });
        // Bound for display only; it gets no listener.
        target.notifyLikeMePoint = finder.findRequiredView(source, R.id.notify_like_me_point, "field 'notifyLikeMePoint'");
        view = finder.findRequiredView(source, R.id.tv_card_load_more, "method 'loadMore'");
        view2131755545 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.loadMore();
            }
        });
        // The back and like-me icons get listeners but are not stored on the fragment.
        view = finder.findRequiredView(source, R.id.iv_meet_back, "method 'onClickDynamic'");
        view2131755548 = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickDynamic(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_card_like_me, "method 'onClickDynamic'");
        view2131755549 = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickDynamic(p0);
            }
        });
    }

    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.slidePanel = null;
        target.cardNoData = null;
        target.rippleLoading = null;
        target.loadingUserImg = null;
        target.leftBtn = null;
        target.rightBtn = null;
        target.centerBtn = null;
        target.notifyLikeMePoint = null;

        // The listeners hold the target, so clearing them keeps these views from holding the
        // fragment.
        view2131755539.setOnClickListener(null);
        view2131755539 = null;
        view2131755541.setOnClickListener(null);
        view2131755541 = null;
        view2131755540.setOnClickListener(null);
        view2131755540 = null;
        view2131755545.setOnClickListener(null);
        view2131755545 = null;
        view2131755548.setOnClickListener(null);
        view2131755548 = null;
        view2131755549.setOnClickListener(null);
        view2131755549 = null;

        this.target = null;
    }
}
