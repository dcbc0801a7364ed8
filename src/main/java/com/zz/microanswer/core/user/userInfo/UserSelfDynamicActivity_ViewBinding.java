/*
 * Binds the list, the title and the message button of UserSelfDynamicActivity. Clicks on
 * tv_user_message go to toMessage and clicks on iv_back go to back, both through debouncing
 * listeners. Both clicked views are stored so unbind can detach their listeners; unbind then
 * clears the fields and target, and a second call throws IllegalStateException.
 */
package com.zz.microanswer.core.user.userInfo;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class UserSelfDynamicActivity_ViewBinding<T extends UserSelfDynamicActivity> implements Unbinder {
    protected T target;
    private View view2131755181;
    private View view2131755467;

    public UserSelfDynamicActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.userDynamic = finder.findRequiredViewAsType(source, R.id.recycler_user_dynamic, "field 'userDynamic'", DyRecyclerView.class);
        target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view;
        view = finder.findRequiredView(source, R.id.tv_user_message, "field 'msgBut' and method 'toMessage'");
        target.msgBut = finder.castView(view, R.id.tv_user_message, "field 'msgBut'", RelativeLayout.class);
        view2131755467 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toMessage();
            }
        });
        // iv_back only gets a click listener and no activity field, so view2131755181 is the only
        // reference kept to it.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        view2131755181 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind has already run.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.userDynamic = null;
        target.tvTitle = null;
        target.msgBut = null;

        // Removing the listeners stops these views from calling toMessage or back after unbind,
        // since each listener captures target.
        view2131755467.setOnClickListener(null);
        view2131755467 = null;
        view2131755181.setOnClickListener(null);
        view2131755181 = null;

        this.target = null;
    }
}
