/*
 * Fills the avatar, name and owner-badge fields of a GroupMembersViewHolder from the source view
 * when constructed, and unbind sets them back to null. The stored target doubles as the live flag,
 * so unbind succeeds only once.
 */
package com.zz.microanswer.core.message.group.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class GroupMembersViewHolder_ViewBinding<T extends GroupMembersViewHolder> implements Unbinder {
  protected T target;

  public GroupMembersViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so a failed bind
    // leaves no half-bound holder in use.
    target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivGroupOwner = finder.findRequiredViewAsType(source, R.id.iv_group_owner, "field 'ivGroupOwner'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Reached on a second unbind, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvatar = null;
    target.tvName = null;
    target.ivGroupOwner = null;

    this.target = null;
  }
}
