/*
 * Wires a ChatInputView to the views in its layout using Butterknife. The constructor looks up
 * each required view in source and casts it into the matching target field. The voice-or-work,
 * send, add and face views also get a debouncing click listener that forwards to target.onClick.
 * Those four views are kept in private fields so that unbind() can detach their listeners after it
 * nulls the target's fields. unbind() may run once per binding, since a second call finds target
 * already cleared.
 */
package com.zz.microanswer.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

/**
 * @explain 聊天详情信息输入
 */

public class ChatInputView_ViewBinding<T extends ChatInputView> implements Unbinder {
    /**
     * Held until unbind(); null afterwards marks the binding as cleared.
     */
    protected T target;

    /**
     * The four clickable views are kept here only so unbind() can remove the listeners set in the
     * constructor.
     */
    private View voiceOrWorkView;
    private View sendView;
    private View addView;
    private View faceView;

    public ChatInputView_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType looks up and casts in one step; the quoted description names the
        // field in the error Butterknife raises if the view is missing or of the wrong type.
        target.chatDetailEdit = finder.findRequiredViewAsType(source, R.id.chat_detail_edit,
                "field 'chatDetailEdit'", EditText.class);
        // Clickable views are first looked up untyped, so the same View can be cast into its field
        // and also given a listener; the local variable is reused for each of them.
        View view = finder.findRequiredView(source, R.id.chat_detail_voice_or_work,
                "field 'chatDetailVoiceOrWork' and method 'onClick'");
        target.chatDetailVoiceOrWork = finder.castView(view, R.id.chat_detail_voice_or_work,
                "field 'chatDetailVoiceOrWork'", ImageView.class);
        voiceOrWorkView = view;
        // Each click on this view is debounced, then forwarded to the shared onClick, which
        // receives the clicked View and so can tell the four buttons apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_chat_send, "field 'tvChatSend' and method 'onClick'");
        target.tvChatSend = finder.castView(view, R.id.tv_chat_send, "field 'tvChatSend'", TextView.class);
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.chat_detail_add, "field 'chatDetailAdd' and method 'onClick'");
        target.chatDetailAdd = finder.castView(view, R.id.chat_detail_add, "field 'chatDetailAdd'", ImageView.class);
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlChatDetailAdd = finder.findRequiredViewAsType(source, R.id.rl_chat_detail_add,
                "field 'rlChatDetailAdd'", RelativeLayout.class);
        target.chatDetailVoiceBut = finder.findRequiredViewAsType(source, R.id.chat_detail_voice_but,
                "field 'chatDetailVoiceBut'", TextView.class);
        view = finder.findRequiredView(source, R.id.chat_detail_face, "field 'chatDetailFace' and method 'onClick'");
        target.chatDetailFace = finder.castView(view, R.id.chat_detail_face, "field 'chatDetailFace'", ImageView.class);
        faceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.viewStubGroupInput = finder.findRequiredViewAsType(source, R.id.view_stub_group_input,
                "field 'viewStubGroupInput'", ViewStub.class);
        target.redNotify = finder.findRequiredView(source, R.id.photo_video_red_notify, "field 'redNotify'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() fails here with a clear message instead of dereferencing the view
        // fields already nulled below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.chatDetailEdit = null;
        target.chatDetailVoiceOrWork = null;
        target.tvChatSend = null;
        target.chatDetailAdd = null;
        target.rlChatDetailAdd = null;
        target.chatDetailVoiceBut = null;
        target.chatDetailFace = null;
        target.viewStubGroupInput = null;
        target.redNotify = null;

        // Removing the listeners drops the references they hold to target, so the views no longer
        // keep the input view reachable through this binding.
        voiceOrWorkView.setOnClickListener(null);
        voiceOrWorkView = null;
        sendView.setOnClickListener(null);
        sendView = null;
        addView.setOnClickListener(null);
        addView = null;
        faceView.setOnClickListener(null);
        faceView = null;

        // Cleared last; the null check at the start of unbind() tests this field.
        this.target = null;
    }
}
