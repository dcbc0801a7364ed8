/*
 * Looks up the four views of a topic row by id, assigns them to the holder's fields, and clears
 * them again in unbind. Each lookup is required and typed, so a view that is absent or of the
 * wrong type fails at bind time. The description strings name the affected field in that failure.
 */
package com.zz.microanswer.core.home.topic;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class NewTopicHolder_ViewBinding<T extends NewTopicHolder> implements Unbinder {
    /**
     * Holder being bound. unbind sets it to null to mark the bindings as cleared.
     */
    protected T target;

    public NewTopicHolder_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.itemNewTopicTitle = finder.findRequiredViewAsType(source, R.id.item_new_topic_title, "field 'itemNewTopicTitle'", TextView.class);
        target.itemNewTopicPlayNum = finder.findRequiredViewAsType(source, R.id.item_new_topic_play_num, "field 'itemNewTopicPlayNum'", TextView.class);
        target.itemNewTopicList = finder.findRequiredViewAsType(source, R.id.item_new_topic_list, "field 'itemNewTopicList'", RecyclerView.class);
        target.arrow = finder.findRequiredViewAsType(source, R.id.item_new_topic_arrow, "field 'arrow'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.itemNewTopicTitle = null;
        target.itemNewTopicPlayNum = null;
        target.itemNewTopicList = null;
        target.arrow = null;

        this.target = null;
    }
}
