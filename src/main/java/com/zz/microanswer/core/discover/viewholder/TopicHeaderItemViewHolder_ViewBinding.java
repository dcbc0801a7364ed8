/*
 * Binds four views of a topic header holder. The constructor looks up each required view by id
 * through the Finder and stores it, cast to its type, in the target's matching field. unbind
 * clears those fields and then the target reference, so a second unbind throws
 * IllegalStateException.
 */
package com.zz.microanswer.core.discover.viewholder;

import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class TopicHeaderItemViewHolder_ViewBinding<T extends TopicHeaderItemViewHolder> implements Unbinder {
    protected T target;

    public TopicHeaderItemViewHolder_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // The quoted text names the field being bound, for the Finder's error if the view is
        // missing or of the wrong type.
        target.tvShareCount = finder.findRequiredViewAsType(source, R.id.tv_share_count, "field 'tvShareCount'", TextView.class);
        target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.indicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.tvShareCount = null;
        target.tvTime = null;
        target.tvDesc = null;
        target.indicator = null;

        this.target = null;
    }
}
