/*
 * Connects GroupInfoActivity's view fields and click handler to the views in its layout, and
 * undoes that in unbind. The constructor looks up each required view by id and casts it to the
 * field's type where one is declared. Six of the views get debouncing click listeners that all
 * forward to target.onClick, and those views are kept in private fields. unbind nulls the target's
 * fields, removes the listeners and then clears target. The binding is created once and may be
 * unbound at most once.
 */
package com.zz.microanswer.core.message.group;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class GroupInfoActivity_ViewBinding<T extends GroupInfoActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  protected T target;

  /**
   * Each of these fields holds a view that carries a click listener, so unbind can detach it.
   * view_click, tv_theme_picture and tv_clear_data have no activity field and are reachable only
   * through these.
   */
  private View ivBackView;

  private View recyclerViewView;

  private View tvLeaveGroupView;

  private View viewClickView;

  private View tvThemePictureView;

  private View tvClearDataView;

  public GroupInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for every view that needs both a field and a click listener.
    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // findRequiredView fails with the given description if the layout lacks the id, so the layout
    // must contain every id bound here.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // All six listeners call the same target.onClick, so that method must tell the views apart by
    // id. The debouncing base class filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvGroupName = finder.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvGroupTheme = finder.findRequiredViewAsType(source, R.id.tv_group_theme, "field 'tvGroupTheme'", TextView.class);
    target.tvMembersCount = finder.findRequiredViewAsType(source, R.id.tv_members_count, "field 'tvMembersCount'", TextView.class);
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView' and method 'onClick'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    recyclerViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.disturbSwitch = finder.findRequiredViewAsType(source, R.id.disturb_switch, "field 'disturbSwitch'", SwitchCompat.class);
    view = finder.findRequiredView(source, R.id.tv_leave_group, "field 'tvLeaveGroup' and method 'onClick'");
    target.tvLeaveGroup = finder.castView(view, R.id.tv_leave_group, "field 'tvLeaveGroup'", TextView.class);
    tvLeaveGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two are bound as plain View without a cast.
    target.rlGroupInfo = finder.findRequiredView(source, R.id.rl_group_info, "field 'rlGroupInfo'");
    target.rlGroupSetting = finder.findRequiredView(source, R.id.rl_group_setting, "field 'rlGroupSetting'");
    target.groupDesc = finder.findRequiredViewAsType(source, R.id.tv_group_desc, "field 'groupDesc'", TextView.class);
    target.loadProgressbar = finder.findRequiredViewAsType(source, R.id.group_load_progress, "field 'loadProgressbar'", ProgressBar.class);
    // Bound only for its click handler; the activity keeps no field for it.
    view = finder.findRequiredView(source, R.id.view_click, "method 'onClick'");
    viewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_theme_picture, "method 'onClick'");
    tvThemePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clear_data, "method 'onClick'");
    tvClearDataView = view;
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
    // A second unbind throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ivBack = null;
    target.tvGroupName = null;
    target.tvGroupTheme = null;
    target.tvMembersCount = null;
    target.recyclerView = null;
    target.ivAvatar = null;
    target.disturbSwitch = null;
    target.tvLeaveGroup = null;
    target.rlGroupInfo = null;
    target.rlGroupSetting = null;
    target.groupDesc = null;
    target.loadProgressbar = null;

    // The anonymous listeners capture target, so removing them keeps the views from holding the
    // activity after unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    recyclerViewView.setOnClickListener(null);
    recyclerViewView = null;
    tvLeaveGroupView.setOnClickListener(null);
    tvLeaveGroupView = null;
    viewClickView.setOnClickListener(null);
    viewClickView = null;
    tvThemePictureView.setOnClickListener(null);
    tvThemePictureView = null;
    tvClearDataView.setOnClickListener(null);
    tvClearDataView = null;

    // Marks the binding as cleared for the guard above.
    this.target = null;
  }
}
