/*
 * Binds LookMeViewHolder for ButterKnife. The constructor looks up three required views by id,
 * stores them in the holder's fields, and attaches a debouncing click listener on rl_look_me that
 * calls the holder's onClick. unbind reverses all of this, and calling it a second time throws
 * IllegalStateException.
 */
package com.zz.microanswer.core.user.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class LookMeViewHolder_ViewBinding<T extends LookMeViewHolder> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the listener it added.
     */
    private View lookMeView;

    public LookMeViewHolder_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.userImg = finder.findRequiredViewAsType(source, R.id.iv_user_img, "field 'userImg'", ImageView.class);
        target.userNick = finder.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'userNick'", TextView.class);
        target.addTime = finder.findRequiredViewAsType(source, R.id.tv_add_time, "field 'addTime'", TextView.class);

        lookMeView = finder.findRequiredView(source, R.id.rl_look_me, "method 'onClick'");
        // The debouncing listener drops rapid repeated taps, so a double tap does not start the
        // activity twice.
        lookMeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.userImg = null;
        target.userNick = null;
        target.addTime = null;

        lookMeView.setOnClickListener(null);
        lookMeView = null;

        this.target = null;
    }
}
