/*
 * Attaches a debounced click listener to the take-picture view that forwards to the holder's
 * onClick, and detaches it on unbind. No holder field is set, so only the listener and the saved
 * view need releasing, and a second unbind throws because target is null by then.
 */
package com.zz.microanswer.core.home.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class NoDataViewHolder_ViewBinding<T extends NoDataViewHolder> implements Unbinder {
    protected T target;

    private View takePicView;

    public NoDataViewHolder_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        view = finder.findRequiredView(source, R.id.tv_take_pic, "method 'onClick'");
        takePicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        takePicView.setOnClickListener(null);
        takePicView = null;

        this.target = null;
    }
}
