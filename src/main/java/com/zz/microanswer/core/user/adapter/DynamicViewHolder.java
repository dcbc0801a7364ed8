/*
 * Fills one grid cell with a picture loaded through GlideUtils and a video marker, whose views
 * ButterKnife binds at construction.
 */
package com.zz.microanswer.core.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.utils.glideutils.GlideUtils;

public class DynamicViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.iv_dynamic_img)
    ImageView imageView;

    @BindView(R.id.iv_dynamic_video)
    ImageView videoImg;

    public DynamicViewHolder(View view) {

        super(view);

        ButterKnife.bind(this, view);

    }

    public void setData(String url, int width, boolean isVideo) {

        // A width of exactly 1 loads a circular image and hides the marker whatever isVideo is;
        // any other width loads a plain image and shows the marker only for videos.
        if (width == 1) {
            GlideUtils.loadCircleImage(itemView.getContext(), url, imageView);

            videoImg.setVisibility(View.GONE);

        } else {
            GlideUtils.loadImage(itemView.getContext(), url, imageView);
            if (isVideo) {
                videoImg.setVisibility(View.VISIBLE);
            } else {
                videoImg.setVisibility(View.GONE);
            }
        }


    }
}
