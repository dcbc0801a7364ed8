/*
 * Looks up the chat screen's views from a source through a Butter Knife Finder, stores them in the
 * fields of a ChatDetailActivity, and routes clicks on three of them to that activity's onClick.
 * The constructor does all lookups and listener wiring at once. unbind() then nulls those fields
 * and removes the listeners. It may run only once per binding, because it clears the stored target
 * and a second call throws.
 */
package com.zz.microanswer.core.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.face.FaceView;
import com.zz.microanswer.ui.ChatInputView;

public class ChatDetailActivity_ViewBinding<T extends ChatDetailActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  /**
   * Keeps the settings icon view so unbind can remove its click listener without reading the
   * activity's field.
   */
  private View view2131755199;

  private View view2131755205;

  /**
   * Keeps the back button view, which has no field on the activity, so this is the only handle
   * unbind has for removing its listener.
   */
  private View view2131755196;

  /**
   * Each required lookup fails if the id is absent from the source or the view has the wrong type,
   * so the layout must contain every id listed here.
   */
  public ChatDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.chatDetailContainer = finder.findRequiredViewAsType(source, R.id.chat_detail_container, "field 'chatDetailContainer'", RelativeLayout.class);
    target.chatDetailTop = finder.findRequiredViewAsType(source, R.id.chat_detail_top, "field 'chatDetailTop'", RelativeLayout.class);
    target.chatDetailUserName = finder.findRequiredViewAsType(source, R.id.chat_detail_user_name, "field 'chatDetailUserName'", TextView.class);
    target.commanRecyclerView = finder.findRequiredViewAsType(source, R.id.chat_detail_recycler_view, "field 'commanRecyclerView'", RecyclerView.class);
    target.chatInputLayout = finder.findRequiredViewAsType(source, R.id.chat_input_layout, "field 'chatInputLayout'", ChatInputView.class);
    target.mMsgNum = finder.findRequiredViewAsType(source, R.id.msg_num, "field 'mMsgNum'", TextView.class);
    target.mFaceKeyboard = finder.findRequiredViewAsType(source, R.id.chat_face_view, "field 'mFaceKeyboard'", FaceView.class);
    target.chatDetailAudioNotify = finder.findRequiredViewAsType(source, R.id.chat_detail_audio_notify, "field 'chatDetailAudioNotify'", ViewStub.class);
    target.chatShowGif = finder.findRequiredViewAsType(source, R.id.chat_show_gif, "field 'chatShowGif'", ViewStub.class);
    // One lookup serves both the field and the click listener, and the description names both so a
    // lookup error says which binding needed the view.
    view = finder.findRequiredView(source, R.id.ic_ta_setting, "field 'taSetting' and method 'onClick'");
    target.taSetting = finder.castView(view, R.id.ic_ta_setting, "field 'taSetting'", ImageView.class);
    view2131755199 = view;
    // The debouncing listener drops a click that arrives too soon after another, and all three
    // listeners call the same onClick, which must tell the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.showAddFaceView = finder.findRequiredViewAsType(source, R.id.chat_detail_add_face, "field 'showAddFaceView'", TextView.class);
    target.tvGroupInfo = finder.findRequiredViewAsType(source, R.id.tv_group_info, "field 'tvGroupInfo'", TextView.class);
    // This lookup passes no type and does no cast, so any View with this id is accepted.
    target.rlGroupContent = finder.findRequiredView(source, R.id.rl_group_content, "field 'rlGroupContent'");
    target.tvGroupTheme = finder.findRequiredViewAsType(source, R.id.tv_group_theme, "field 'tvGroupTheme'", TextView.class);
    view = finder.findRequiredView(source, R.id.chat_detail_unread_count, "field 'unreadCountView' and method 'onClick'");
    target.unreadCountView = finder.castView(view, R.id.chat_detail_unread_count, "field 'unreadCountView'", TextView.class);
    view2131755205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.movieStub = finder.findRequiredViewAsType(source, R.id.layout_group_movie, "field 'movieStub'", ViewStub.class);
    target.movieListStub = finder.findRequiredViewAsType(source, R.id.chat_detail_movie_list_viewstub, "field 'movieListStub'", ViewStub.class);
    target.mChatKeyboadView = finder.findRequiredViewAsType(source, R.id.chat_keyboard, "field 'mChatKeyboadView'", LinearLayout.class);
    target.groupMovieGuide = finder.findRequiredViewAsType(source, R.id.chat_detail_movie_list_guide, "field 'groupMovieGuide'", RelativeLayout.class);
    // The back button is bound only for its click, so only the listener and the stored view exist
    // for it.
    view = finder.findRequiredView(source, R.id.chat_detail_back, "method 'onClick'");
    view2131755196 = view;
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
    // Throws on a second unbind, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chatDetailContainer = null;
    target.chatDetailTop = null;
    target.chatDetailUserName = null;
    target.commanRecyclerView = null;
    target.chatInputLayout = null;
    target.mMsgNum = null;
    target.mFaceKeyboard = null;
    target.chatDetailAudioNotify = null;
    target.chatShowGif = null;
    target.taSetting = null;
    target.showAddFaceView = null;
    target.tvGroupInfo = null;
    target.rlGroupContent = null;
    target.tvGroupTheme = null;
    target.unreadCountView = null;
    target.movieStub = null;
    target.movieListStub = null;
    target.mChatKeyboadView = null;
    target.groupMovieGuide = null;

    // The listeners are removed through the stored views, since the back button can be reached
    // only this way and the activity fields are already null.
    view2131755199.setOnClickListener(null);
    view2131755199 = null;
    view2131755205.setOnClickListener(null);
    view2131755205 = null;
    view2131755196.setOnClickListener(null);
    view2131755196 = null;

    // Clearing target lets the guard above reject any later unbind call.
    this.target = null;
  }
}
