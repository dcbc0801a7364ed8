/*
 * Fills AlbumActivity's list, selector, delete-button and title fields with views found in source.
 * The selector, the delete button and the back view all send their clicks to target.onClick. The
 * clicks go through DebouncingOnClickListener, which ignores rapid repeated taps. unbind clears
 * the fields and removes the three listeners, and a second call to unbind throws.
 */
package com.zz.microanswer.core.user.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class AlbumActivity_ViewBinding<T extends AlbumActivity> implements Unbinder {
  protected T target;

  /**
   * These three views are kept only so that unbind can remove their listeners. album_back has no
   * field on the target, so this is the only reference to it.
   */
  private View albumSelecterView;

  private View albumDeleteButView;

  private View albumBackView;

  public AlbumActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.albumRecyclerView = finder.findRequiredViewAsType(source, R.id.album_recycler_view, "field 'albumRecyclerView'", RecyclerView.class);
    // findRequiredView throws if the id is missing, and castView throws if the view is not a
    // TextView.
    view = finder.findRequiredView(source, R.id.album_selecter, "field 'albumSelecter' and method 'onClick'");
    target.albumSelecter = finder.castView(view, R.id.album_selecter, "field 'albumSelecter'", TextView.class);
    albumSelecterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views call the same target.onClick and pass the clicked view.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.album_delete_but, "field 'albumDeleteBut' and method 'onClick'");
    target.albumDeleteBut = finder.castView(view, R.id.album_delete_but, "field 'albumDeleteBut'", TextView.class);
    albumDeleteButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.albumTitle = finder.findRequiredViewAsType(source, R.id.album_title, "field 'albumTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.album_back, "method 'onClick'");
    albumBackView = view;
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
    // Calling unbind again after a successful call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.albumRecyclerView = null;
    target.albumSelecter = null;
    target.albumDeleteBut = null;
    target.albumTitle = null;

    // Removing the listeners stops the views from holding on to the target after unbind.
    albumSelecterView.setOnClickListener(null);
    albumSelecterView = null;
    albumDeleteButView.setOnClickListener(null);
    albumDeleteButView = null;
    albumBackView.setOnClickListener(null);
    albumBackView = null;

    this.target = null;
  }
}
