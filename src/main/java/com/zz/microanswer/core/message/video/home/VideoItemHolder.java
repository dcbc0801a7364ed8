/*
 * Displays one video in a grid cell. The constructor binds its four views and installs a click
 * listener once; setData runs on every bind to swap in a new video and refresh the views. The
 * click opens the detail screen for whichever video was last passed to setData, so the listener
 * reads the field at click time instead of capturing a value.
 */
package com.zz.microanswer.core.message.video.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.video.bean.VideoListBean;
import com.zz.microanswer.core.message.video.detail.MovieDetailActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

public class VideoItemHolder extends BaseItemHolder {

    /**
     * Replaced on every setData call. Null until the first bind.
     */
    private VideoListBean.VideoBean mVideoBean;

    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_list_name)
    TextView tvListName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_add_time)
    TextView tvAddTime;

    public VideoItemHolder(View itemView) {
        super(itemView);
        // Fills the @BindView fields below from itemView; they stay null until this runs.
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MovieDetailActivity.startActivity(v.getContext(), mVideoBean.vod_id);
            }
        });
    }

    public void setData(VideoListBean.VideoBean videoBean, boolean canShowAddTime) {
        this.mVideoBean = videoBean;
        GlideUtils.loadImage(itemView.getContext(), mVideoBean.vod_pic, ivPic, R.drawable.shape_load_in);
        tvName.setText(mVideoBean.vod_name);
        // Both branches set visibility, because a recycled holder keeps the state left by its
        // previous video. Clearing the text also drops the old category name.
        if (TextUtils.isEmpty(videoBean.list_name)) {
            tvListName.setVisibility(View.GONE);
            tvListName.setText("");
        } else {
            tvListName.setVisibility(View.VISIBLE);
            tvListName.setText(mVideoBean.list_name);
        }
        // The date shows only when the adapter allows it and the video has a non-empty add time.
        // For example, canShowAddTime false hides it even for a dated video.
        if (canShowAddTime && !TextUtils.isEmpty(mVideoBean.vod_addtime)) {
            tvAddTime.setVisibility(View.VISIBLE);
            tvAddTime.setText(mVideoBean.vod_addtime);
        } else {
            tvAddTime.setVisibility(View.GONE);
        }
    }

}
