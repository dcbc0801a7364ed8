/*
 * Binds views from a UserFragment layout to the fragment's fields, and sends clicks on nine of
 * those views to the fragment's single onClick(View) method. The constructor looks up each view by
 * resource id inside source through the Finder and casts it to the field's type. The quoted text
 * names the field and method, and is used in the error if a view is missing or has the wrong type.
 * Each clicked view is also kept in a private field so unbind can remove its listener. unbind
 * clears the fragment's fields, the listeners and finally target, so a second call throws
 * IllegalStateException.
 */
package com.zz.microanswer.core.user.userInfo;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.view.InfoView;
import com.zz.microanswer.core.user.view.MyScrollView;
import com.zz.microanswer.core.user.view.PersonDynamicView;
import com.zz.microanswer.core.user.view.PhotosView;

public class UserFragment_ViewBinding<T extends UserFragment> implements Unbinder {
    /**
     * Fragment whose fields are filled in by the constructor. It is set to null at the end of
     * unbind, and unbind checks for that null to reject a repeated call.
     */
    protected T target;

    /**
     * Each of these fields holds a view that received a click listener in the constructor. Only
     * unbind reads them, to detach those listeners; some of the views have no fragment field of
     * their own.
     */
    private View view2131755797;
    private View view2131755199;
    private View view2131755796;
    private View view2131755800;
    private View view2131755782;
    private View view2131755780;
    private View view2131755777;
    private View view2131755784;
    private View view2131755803;

    public UserFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.container = finder.findRequiredViewAsType(source, R.id.ll_user_container, "field 'container'", LinearLayout.class);
        target.photosView = finder.findRequiredViewAsType(source, R.id.photos_view, "field 'photosView'", PhotosView.class);
        target.userNick = finder.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'userNick'", TextView.class);
        target.lastLoad = finder.findRequiredViewAsType(source, R.id.tv_last_load, "field 'lastLoad'", TextView.class);
        target.userSelfDynamic = finder.findRequiredViewAsType(source, R.id.pd_user_self_dynamic, "field 'userSelfDynamic'", PersonDynamicView.class);
        target.userBase = finder.findRequiredViewAsType(source, R.id.info_user_base, "field 'userBase'", InfoView.class);
        target.userSchool = finder.findRequiredViewAsType(source, R.id.info_user_school, "field 'userSchool'", InfoView.class);
        target.userFriend = finder.findRequiredViewAsType(source, R.id.info_user_friend, "field 'userFriend'", InfoView.class);
        target.userSecret = finder.findRequiredViewAsType(source, R.id.info_user_secret, "field 'userSecret'", InfoView.class);
        // This local is reused for every view that is both a field and a click source. The view is
        // fetched once untyped, cast with castView for the field, and the same reference is then
        // stored for listener removal.
        View view;
        view = finder.findRequiredView(source, R.id.iv_user_setting, "field 'settings' and method 'onClick'");
        target.settings = finder.castView(view, R.id.iv_user_setting, "field 'settings'", ImageView.class);
        view2131755797 = view;
        // ButterKnife's debouncing listener suppresses rapid repeat clicks before doClick runs, so
        // a quick double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All nine listeners call the same target.onClick and pass the clicked view, so
                // that method has to tell the sources apart by the view it receives.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ic_ta_setting, "field 'taSetting' and method 'onClick'");
        target.taSetting = finder.castView(view, R.id.ic_ta_setting, "field 'taSetting'", ImageView.class);
        view2131755199 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_user_back, "field 'back' and method 'onClick'");
        target.back = finder.castView(view, R.id.iv_user_back, "field 'back'", ImageView.class);
        view2131755796 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // taUserBottom is looked up by tv_user_chat_to but cast to LinearLayout; only the id
        // decides which view is bound, not the field's name.
        target.taUserBottom = finder.findRequiredViewAsType(source, R.id.tv_user_chat_to, "field 'taUserBottom'", LinearLayout.class);
        target.title = finder.findRequiredViewAsType(source, R.id.tv_user_title, "field 'title'", TextView.class);
        target.bottomRight = finder.findRequiredViewAsType(source, R.id.tv_user_bottom_right, "field 'bottomRight'", TextView.class);
        target.userBackgroud = finder.findRequiredViewAsType(source, R.id.user_backgroud, "field 'userBackgroud'", ImageView.class);
        target.userTags = finder.findRequiredViewAsType(source, R.id.ll_user_tags, "field 'userTags'", LinearLayout.class);
        // centerLine is bound with findRequiredView and no cast, so the field only needs to accept
        // a plain View; the same applies to userLine, userNotify, line2 and topLine.
        target.centerLine = finder.findRequiredView(source, R.id.center_line, "field 'centerLine'");
        // chatBut is the text inside the bottom-left area, and it gets no listener. Clicks are
        // taken by its container chatButLayout, bound just below.
        target.chatBut = finder.findRequiredViewAsType(source, R.id.tv_user_bottom_left, "field 'chatBut'", TextView.class);
        view = finder.findRequiredView(source, R.id.tv_user_bottom_left_layout, "field 'chatButLayout' and method 'onClick'");
        target.chatButLayout = finder.castView(view, R.id.tv_user_bottom_left_layout, "field 'chatButLayout'", FrameLayout.class);
        view2131755800 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.scrollView = finder.findRequiredViewAsType(source, R.id.scroll_user, "field 'scrollView'", MyScrollView.class);
        target.userTitle = finder.findRequiredViewAsType(source, R.id.rl_user_title, "field 'userTitle'", RelativeLayout.class);
        target.userLine = finder.findRequiredView(source, R.id.view_user_line, "field 'userLine'");
        target.userNotify = finder.findRequiredView(source, R.id.user_fragment_red_notify, "field 'userNotify'");
        target.photoNotify = finder.findRequiredViewAsType(source, R.id.user_fragment_photo_notify, "field 'photoNotify'", TextView.class);
        view = finder.findRequiredView(source, R.id.user_fragment_photo_notify_delete, "field 'photoNotifyDeleteBut' and method 'onClick'");
        target.photoNotifyDeleteBut = finder.castView(view, R.id.user_fragment_photo_notify_delete, "field 'photoNotifyDeleteBut'", ImageView.class);
        view2131755777 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.user_like_me_num, "field 'likeMeNum' and method 'onClick'");
        target.likeMeNum = finder.castView(view, R.id.user_like_me_num, "field 'likeMeNum'", TextView.class);
        view2131755780 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.who_look_at_me, "field 'lookMeBut' and method 'onClick'");
        target.lookMeBut = finder.castView(view, R.id.who_look_at_me, "field 'lookMeBut'", TextView.class);
        view2131755782 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.lookMeNum = finder.findRequiredViewAsType(source, R.id.who_look_me_num, "field 'lookMeNum'", TextView.class);
        view = finder.findRequiredView(source, R.id.my_like_but, "field 'myLikeBut' and method 'onClick'");
        target.myLikeBut = finder.castView(view, R.id.my_like_but, "field 'myLikeBut'", TextView.class);
        view2131755784 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mylikeNum = finder.findRequiredViewAsType(source, R.id.my_like_num, "field 'mylikeNum'", TextView.class);
        target.line2 = finder.findRequiredView(source, R.id.view_user_line2, "field 'line2'");
        // Only the ViewStub itself is bound here; any view it later inflates is not held in a
        // fragment field by this class.
        target.userBanned = finder.findRequiredViewAsType(source, R.id.view_stub_user_banned, "field 'userBanned'", ViewStub.class);
        target.topLine = finder.findRequiredView(source, R.id.user_top_bar_line, "field 'topLine'");
        // This bottom-right container gets a click listener but no fragment field; its text is the
        // separately bound bottomRight. view2131755803 is the only reference kept to it.
        view = finder.findRequiredView(source, R.id.tv_user_bottom_right_layout, "method 'onClick'");
        view2131755803 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local first lets the null check and all the clearing below use one
        // value.
        T target = this.target;
        // After one unbind, target is null, so any later call fails here instead of touching views
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every bound field leaves the fragment holding no views from the layout that was
        // bound.
        target.container = null;
        target.photosView = null;
        target.userNick = null;
        target.lastLoad = null;
        target.userSelfDynamic = null;
        target.userBase = null;
        target.userSchool = null;
        target.userFriend = null;
        target.userSecret = null;
        target.settings = null;
        target.taSetting = null;
        target.back = null;
        target.taUserBottom = null;
        target.title = null;
        target.bottomRight = null;
        target.userBackgroud = null;
        target.userTags = null;
        target.centerLine = null;
        target.chatBut = null;
        target.chatButLayout = null;
        target.scrollView = null;
        target.userTitle = null;
        target.userLine = null;
        target.userNotify = null;
        target.photoNotify = null;
        target.photoNotifyDeleteBut = null;
        target.likeMeNum = null;
        target.lookMeBut = null;
        target.lookMeNum = null;
        target.myLikeBut = null;
        target.mylikeNum = null;
        target.line2 = null;
        target.userBanned = null;
        target.topLine = null;

        // Each listener is removed before its reference is dropped. The anonymous listeners
        // capture target, so removing them stops those views from calling onClick after unbind and
        // from keeping the fragment reachable.
        view2131755797.setOnClickListener(null);
        view2131755797 = null;
        view2131755199.setOnClickListener(null);
        view2131755199 = null;
        view2131755796.setOnClickListener(null);
        view2131755796 = null;
        view2131755800.setOnClickListener(null);
        view2131755800 = null;
        view2131755777.setOnClickListener(null);
        view2131755777 = null;
        view2131755780.setOnClickListener(null);
        view2131755780 = null;
        view2131755782.setOnClickListener(null);
        view2131755782 = null;
        view2131755784.setOnClickListener(null);
        view2131755784 = null;
        view2131755803.setOnClickListener(null);
        view2131755803 = null;

        // Cleared last, so target stays available for every step above.
        this.target = null;
    }
}
