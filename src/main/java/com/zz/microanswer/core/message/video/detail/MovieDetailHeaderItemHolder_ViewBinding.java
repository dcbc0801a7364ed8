/*
 * Assigns each view field of a MovieDetailHeaderItemHolder by looking up its id in source through
 * the given Finder, and nulls them all again on unbind. The constructor requires every view: each
 * Finder call demands that the id exists, and it passes the quoted field name for use in its
 * error. viewLine is fetched as a plain View, while the rest are fetched as their declared types.
 * unbind works once; it clears the holder's fields and then drops its own target, so a second call
 * throws.
 */
package com.zz.microanswer.core.message.video.detail;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zz.microanswer.R;
import com.zz.microanswer.ui.ExpandableTextView;

public class MovieDetailHeaderItemHolder_ViewBinding<T extends MovieDetailHeaderItemHolder> implements Unbinder {
  /**
   * Holder whose fields this object fills. It is set to null by unbind, which is how a cleared
   * binding is recognised.
   */
  protected T target;

  public MovieDetailHeaderItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ivDetailBg = finder.findRequiredViewAsType(source, R.id.iv_detail_bg, "field 'ivDetailBg'", ImageView.class);
    target.ivDetailImg = finder.findRequiredViewAsType(source, R.id.iv_detail_img, "field 'ivDetailImg'", RoundedImageView.class);
    target.tvDetailName = finder.findRequiredViewAsType(source, R.id.tv_detail_name, "field 'tvDetailName'", TextView.class);
    target.tvDetailRemark = finder.findRequiredViewAsType(source, R.id.tv_detail_remark, "field 'tvDetailRemark'", TextView.class);
    target.tvDetailDirector = finder.findRequiredViewAsType(source, R.id.tv_detail_director, "field 'tvDetailDirector'", TextView.class);
    target.tvDetailActor = finder.findRequiredViewAsType(source, R.id.tv_detail_actor, "field 'tvDetailActor'", TextView.class);
    target.tvDetailTime = finder.findRequiredViewAsType(source, R.id.tv_detail_time, "field 'tvDetailTime'", TextView.class);
    target.tvDetailArea = finder.findRequiredViewAsType(source, R.id.tv_detail_area, "field 'tvDetailArea'", TextView.class);
    target.tvDetailMovieClassify = finder.findRequiredViewAsType(source, R.id.tv_detail_movie_classify, "field 'tvDetailMovieClassify'", TextView.class);
    target.viewLine = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvDetailOnlineTime = finder.findRequiredViewAsType(source, R.id.tv_detail_online_time, "field 'tvDetailOnlineTime'", TextView.class);
    target.etvDetailContent = finder.findRequiredViewAsType(source, R.id.etv_detail_content, "field 'etvDetailContent'", ExpandableTextView.class);
    target.tvDetailIntroduce = finder.findRequiredViewAsType(source, R.id.tv_detail_introduce, "field 'tvDetailIntroduce'", TextView.class);
    target.ivDetailIntroduce = finder.findRequiredViewAsType(source, R.id.iv_detail_introduce, "field 'ivDetailIntroduce'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This guards against unbinding twice, and it relies on target being nulled at the end of this
    // method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the holder's references to the inflated view tree.
    target.ivDetailBg = null;
    target.ivDetailImg = null;
    target.tvDetailName = null;
    target.tvDetailRemark = null;
    target.tvDetailDirector = null;
    target.tvDetailActor = null;
    target.tvDetailTime = null;
    target.tvDetailArea = null;
    target.tvDetailMovieClassify = null;
    target.viewLine = null;
    target.tvDetailOnlineTime = null;
    target.etvDetailContent = null;
    target.tvDetailIntroduce = null;
    target.ivDetailIntroduce = null;

    this.target = null;
  }
}
