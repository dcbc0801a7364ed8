/*
 * Finds the required GifImageView by id, assigns it to the holder's showImg, and sets it back to
 * null in unbind. Calling unbind twice throws, because the first call clears the target.
 */
package com.zz.microanswer.core.home.topic;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

import pl.droidsonroids.gif.GifImageView;

public class NewTopicItemListHolder_ViewBinding<T extends NewTopicItemListHolder> implements Unbinder {
    protected T target;

    public NewTopicItemListHolder_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.showImg = finder.findRequiredViewAsType(source, R.id.item_new_topic_list_img, "field 'showImg'", GifImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.showImg = null;

        this.target = null;
    }
}
