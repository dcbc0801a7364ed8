/*
 * Connects ChatActivityLeftItemHolder's fields to the views inside its row and routes the avatar
 * and image long presses to the holder's two long-click methods. The constructor looks up each
 * required view by id, stores it on the target, and keeps the two long-pressable views in private
 * fields so unbind can detach them. unbind reverses all of this, and because it clears the target,
 * a second call throws IllegalStateException.
 */
package com.zz.microanswer.core.message.item.left;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.ui.MyChatImageView;

public class ChatActivityLeftItemHolder_ViewBinding<T extends ChatActivityLeftItemHolder> implements Unbinder {
    protected T target;

    /**
     * Avatar view kept only so unbind can remove its long-click listener.
     */
    private View view2131755881;
    /**
     * Activity image view kept for the same reason.
     */
    private View view2131755883;

    public ChatActivityLeftItemHolder_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.timeText = finder.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
        View view;
        // The description string names the field and method in the error raised when the layout
        // lacks this view.
        view = finder.findRequiredView(source, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar' and method 'performAvatarLongClick'");
        target.chatItemLeftAvatar = finder.castView(view, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar'", ImageView.class);
        view2131755881 = view;
        // Forwards to the holder and returns its result, which is true, so the long press is
        // consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.performAvatarLongClick();
            }
        });
        view = finder.findRequiredView(source, R.id.chat_item_left_activity_img, "field 'chatItemLeftActivityImg' and method 'performShowClick'");
        // Cast to MyChatImageView so the holder's field has the custom type.
        target.chatItemLeftActivityImg = finder.castView(view, R.id.chat_item_left_activity_img, "field 'chatItemLeftActivityImg'", MyChatImageView.class);
        view2131755883 = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.performShowClick();
            }
        });
        target.chatItemLeftActivityContent = finder.findRequiredViewAsType(source, R.id.chat_item_left_activity_content, "field 'chatItemLeftActivityContent'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.timeText = null;
        target.chatItemLeftAvatar = null;
        target.chatItemLeftActivityImg = null;
        target.chatItemLeftActivityContent = null;

        // Removing the listeners drops the views' references to the holder through the anonymous
        // listeners; the holder's own click listeners are left in place.
        view2131755881.setOnLongClickListener(null);
        view2131755881 = null;
        view2131755883.setOnLongClickListener(null);
        view2131755883 = null;

        this.target = null;
    }
}
