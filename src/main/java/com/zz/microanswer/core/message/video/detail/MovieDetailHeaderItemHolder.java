/*
 * Fills the header row of a video detail list from a MovieDetailBean: a poster and a blurred
 * backdrop, the title, labelled info lines and an expandable synopsis. setMovieDetailBean is the
 * only entry point, and it redraws only when it is handed a different bean object than last time.
 * Labelled lines go through getSpannableString, which greys just the label prefix with one shared
 * colour span. After the synopsis text is set, a Runnable posted to the intro view adjusts the
 * synopsis bottom margin once layout has run. The expand listener writes the expand state back
 * onto the bean and swaps the toggle icon.
 */
package com.zz.microanswer.core.message.video.detail;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.ExpandableTextView;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

/**
 * <p>
 * 说明： 详情列表头部视频信息
 */

public class MovieDetailHeaderItemHolder extends BaseItemHolder {
    /**
     * Every view field below is assigned by ButterKnife.bind in the constructor, and the binding
     * treats each id as required, so each one must exist in the header layout.
     */
    @BindView(R.id.iv_detail_bg)
    ImageView ivDetailBg;
    @BindView(R.id.iv_detail_img)
    RoundedImageView ivDetailImg;
    @BindView(R.id.tv_detail_name)
    TextView tvDetailName;
    @BindView(R.id.tv_detail_remark)
    TextView tvDetailRemark;
    @BindView(R.id.tv_detail_director)
    TextView tvDetailDirector;
    @BindView(R.id.tv_detail_actor)
    TextView tvDetailActor;
    @BindView(R.id.tv_detail_time)
    TextView tvDetailTime;
    @BindView(R.id.tv_detail_area)
    TextView tvDetailArea;
    @BindView(R.id.tv_detail_movie_classify)
    TextView tvDetailMovieClassify;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_detail_online_time)
    TextView tvDetailOnlineTime;
    @BindView(R.id.etv_detail_content)
    ExpandableTextView etvDetailContent;
    @BindView(R.id.tv_detail_introduce)
    TextView tvDetailIntroduce;
    @BindView(R.id.iv_detail_introduce)
    ImageView ivDetailIntroduce;
    /**
     * Last bean drawn. It is compared by reference in setMovieDetailBean to skip redundant
     * redraws, and it is null until the first bind.
     */
    private MovieDetailBean mMovieDetailBean;


    public MovieDetailHeaderItemHolder(View itemView) {
        super(itemView);
        // Binding has to finish before any setMovieDetailBean call, because that method reads
        // every view field.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Grey colour for the label prefixes, reused by every call to getSpannableString on this
     * holder.
     */
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#CCCCCC"));

    public void setMovieDetailBean(MovieDetailBean movieDetailBean) {
        // This compares references, not equals. A new bean object with identical content still
        // triggers a full redraw, while the same object passed again changes nothing.
        if (mMovieDetailBean != movieDetailBean) {
            mMovieDetailBean = movieDetailBean;
            // The same vod_pic URL feeds both the sharp poster and the blurred background, and
            // both use the same placeholder drawable.
            GlideUtils.loadImage(itemView.getContext(), mMovieDetailBean.vod_pic, ivDetailImg, R.drawable.shape_load_in);
            GlideUtils.blurImage(itemView.getContext(), mMovieDetailBean.vod_pic, ivDetailBg, R.drawable.shape_load_in);

            // The divider shows only when there is synopsis text; both null and empty hide it.
            if (TextUtils.isEmpty(mMovieDetailBean.vod_content)) {
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }
            tvDetailName.setText(mMovieDetailBean.vod_name);


            tvDetailRemark.setText(getSpannableString("备注：", mMovieDetailBean.vod_continu));
            tvDetailDirector.setText(getSpannableString("导演：", mMovieDetailBean.vod_director));
            // Commas in the actor list are shown as slashes, e.g. "A,B,C" becomes "主演：A/B/C".
            tvDetailActor.setText(getSpannableString("主演：", mMovieDetailBean.vod_actor.replace(",", "/")));
            tvDetailTime.setText(getSpannableString("更新时间：", mMovieDetailBean.vod_addtime));

            tvDetailMovieClassify.setText(mMovieDetailBean.list_name);
            tvDetailArea.setText(mMovieDetailBean.vod_area);
            tvDetailOnlineTime.setText(mMovieDetailBean.vod_year);

            // 初始化详情。
            etvDetailContent.setText(mMovieDetailBean.vod_content);
            // The listener reads the mMovieDetailBean field when it fires, so it always updates
            // whichever bean the holder holds at that moment.
            etvDetailContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    if (isExpanded) {
                        // The expand state is stored on the bean, so it stays with the data object
                        // rather than with this recycled holder.
                        mMovieDetailBean.isContentExpand = true;
                        ivDetailIntroduce.setImageResource(R.mipmap.ic_text_close);
                    } else {
                        mMovieDetailBean.isContentExpand = false;
                        ivDetailIntroduce.setImageResource(R.mipmap.ic_text_open);
                    }
                }
            });
            // Posting defers the check until after layout. Before the first layout pass,
            // getLineCount returns 0, so a synchronous check would always see three lines or
            // fewer.
            tvDetailIntroduce.post(mIntroduceRun);
        }
    }

    @NonNull
    private SpannableString getSpannableString(String preString, String content) {
        // The positional format only concatenates, e.g. ("导演：", "X") gives "导演：X". A null content
        // is printed as the text "null".
        SpannableString spannableString = new SpannableString(String.format("%1$s%2$s", preString, content));
        // The span covers index 0 up to the label length, exclusive at both ends, so only the
        // label is grey; for "导演：" that is indices 0 to 3.
        spannableString.setSpan(colorSpan, 0, preString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    private Runnable mIntroduceRun = new Runnable() {
        @Override
        public void run() {
            // At three lines or fewer, the synopsis gets a 14 dp bottom margin converted to
            // pixels. Longer text keeps whatever margin the layout already sets, and nothing here
            // ever removes the margin.
            if (tvDetailIntroduce.getLineCount()<=3) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) etvDetailContent.getLayoutParams();
                layoutParams.bottomMargin = DipToPixelsUtils.dipToPixels(itemView.getContext(), 14);
                etvDetailContent.setLayoutParams(layoutParams);
            }
        }
    };
}
