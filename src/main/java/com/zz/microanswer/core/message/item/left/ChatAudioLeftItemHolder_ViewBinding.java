/*
 * Connects ChatAudioLeftItemHolder's fields to the views in its row and routes long presses on the
 * avatar, the nickname and the audio bubble to the holder's long-click methods. The constructor
 * finds each required view by id and stores it on the target. It keeps the three long-pressable
 * views in private fields so unbind can remove their listeners. unbind clears every bound field
 * and listener and then the target, so a second call throws IllegalStateException. The click
 * listeners the holder sets itself are not touched here.
 */
package com.zz.microanswer.core.message.item.left;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ChatAudioLeftItemHolder_ViewBinding<T extends ChatAudioLeftItemHolder> implements Unbinder {
    protected T target;

    /**
     * Avatar view kept only so unbind can remove its long-click listener.
     */
    private View view2131755881;
    /**
     * Audio bubble view kept for the same reason.
     */
    private View view2131755886;
    /**
     * Nickname view kept for the same reason.
     */
    private View view2131755885;

    public ChatAudioLeftItemHolder_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
        View view;
        // The description string names the field and method in the error raised when the layout
        // lacks this view.
        view = finder.findRequiredView(source, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar' and method 'performAvatarLongClick'");
        target.chatItemLeftAvatar = finder.castView(view, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar'", ImageView.class);
        view2131755881 = view;
        // Returns the holder's result, which is true, so the long press is consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.performAvatarLongClick();
            }
        });
        target.chatItemLeftAudioImg = finder.findRequiredViewAsType(source, R.id.chat_item_left_audio_img, "field 'chatItemLeftAudioImg'", ImageView.class);
        target.chatItemLeftAudioTime = finder.findRequiredViewAsType(source, R.id.chat_item_left_audio_time, "field 'chatItemLeftAudioTime'", TextView.class);
        view = finder.findRequiredView(source, R.id.chat_item_left_audio_layout, "field 'audioLayout' and method 'performShowClick'");
        // Stored without a cast because the field is a plain View.
        target.audioLayout = view;
        view2131755886 = view;
        // A long press on the bubble goes to performShowClick, while a short tap is handled by the
        // listener the holder sets itself.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.performShowClick();
            }
        });
        target.sendFailView = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'sendFailView'", ImageView.class);
        // Also a plain View, so no type check is made.
        target.unReadPoint = finder.findRequiredView(source, R.id.msg_audio_unread, "field 'unReadPoint'");
        target.mLoadingProgress = finder.findRequiredViewAsType(source, R.id.msg_loading_progress, "field 'mLoadingProgress'", ProgressBar.class);
        // The nickname shares the avatar's long-click method, so both post the same mention event.
        view = finder.findRequiredView(source, R.id.user_name, "field 'name' and method 'performAvatarLongClick'");
        target.name = finder.castView(view, R.id.user_name, "field 'name'", TextView.class);
        view2131755885 = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.performAvatarLongClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vsTime = null;
        target.chatItemLeftAvatar = null;
        target.chatItemLeftAudioImg = null;
        target.chatItemLeftAudioTime = null;
        target.audioLayout = null;
        target.sendFailView = null;
        target.unReadPoint = null;
        target.mLoadingProgress = null;
        target.name = null;

        // Removing the three listeners drops the views' references to the holder through the
        // anonymous listeners.
        view2131755881.setOnLongClickListener(null);
        view2131755881 = null;
        view2131755886.setOnLongClickListener(null);
        view2131755886 = null;
        view2131755885.setOnLongClickListener(null);
        view2131755885 = null;

        this.target = null;
    }
}
