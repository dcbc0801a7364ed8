/*
 * Looks up the four views of GroupMovieItemHolder by id when constructed, typed as ImageView,
 * TextView, CardView and TextView. unbind nulls them again, so the holder no longer keeps them.
 */
package com.zz.microanswer.core.message.movie;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class GroupMovieItemHolder_ViewBinding<T extends GroupMovieItemHolder> implements Unbinder {
  protected T target;

  public GroupMovieItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in the message.
    target.itemGroupMovieListItemImg = finder.findRequiredViewAsType(source, R.id.item_group_movie_list_item_img, "field 'itemGroupMovieListItemImg'", ImageView.class);
    target.itemGroupMovieListItemName = finder.findRequiredViewAsType(source, R.id.item_group_movie_list_item_name, "field 'itemGroupMovieListItemName'", TextView.class);
    target.movieItem = finder.findRequiredViewAsType(source, R.id.item_group_movie_list_item, "field 'movieItem'", CardView.class);
    target.selectTextBut = finder.findRequiredViewAsType(source, R.id.item_group_movie_list_item_select, "field 'selectTextBut'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemGroupMovieListItemImg = null;
    target.itemGroupMovieListItemName = null;
    target.movieItem = null;
    target.selectTextBut = null;

    this.target = null;
  }
}
