/*
 * Attaches FaceStoreViewHolder's views and row click, and detaches them again. The constructor
 * looks up each required view by id in the source and assigns it to the holder's fields. It also
 * sets a debouncing listener on the row that forwards to onClick. unbind nulls those fields and
 * removes the listener.
 */
package com.zz.microanswer.core.message.face.store.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class FaceStoreViewHolder_ViewBinding<T extends FaceStoreViewHolder> implements Unbinder {
  protected T target;

  private View view2131756115;

  public FaceStoreViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.ivEmoji = finder.findRequiredViewAsType(source, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.bnDownload = finder.findRequiredViewAsType(source, R.id.bn_download, "field 'bnDownload'", TextView.class);
    target.pbDownload = finder.findRequiredViewAsType(source, R.id.pb_download, "field 'pbDownload'", ProgressBar.class);
    // The row view is kept in a field so unbind can remove its listener later.
    view2131756115 = finder.findRequiredView(source, R.id.rl_item_view, "method 'onClick'");
    view2131756115.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails at once, since the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivEmoji = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.bnDownload = null;
    target.pbDownload = null;

    view2131756115.setOnClickListener(null);
    view2131756115 = null;

    this.target = null;
  }
}
