/*
 * Shows a recommended share as a card with up to three image slots and opens an image viewer when
 * one is tapped. setData fills the slots from the share's image list, or from its cover image when
 * there is no list, and shows or hides the extra slots and their backgrounds to match. Taps on the
 * second and third slots open the viewer at once, while taps on the main image are counted and
 * deferred through the base class's handler, and onContentClick opens the viewer at position 0.
 */
package com.zz.microanswer.core.home.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.RecommendShareBean;
import com.zz.microanswer.core.message.SimpleImageActivity;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;

public class ImageRecommendViewHolder extends BaseRecommendViewHolder {

    @BindView(R.id.iv_card_img)
    ImageView ivCardImg;
    @BindView(R.id.iv_card_img1)
    ImageView ivCardImg1;
    @BindView(R.id.iv_card_img2)
    ImageView ivCardImg2;
    @BindView(R.id.v_img_line)
    View vImgLine;
    @BindView(R.id.bg_view_1)
    View bgView1;
    @BindView(R.id.bg_view_2)
    View bgView2;

    public ImageRecommendViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @OnClick({R.id.iv_card_img, R.id.iv_card_img1, R.id.iv_card_img2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_card_img:
                // Each tap increments the count and pushes message 2 back by 200 ms, so three taps
                // 100 ms apart leave a single message that fires 200 ms after the last one, with
                // the count three higher than before.
                mContentClickCount++;
                mHandler.removeMessages(2);
                mHandler.sendEmptyMessageDelayed(2, 200L);
                break;
            case R.id.iv_card_img1:
                jumpToSimpleImage(ivCardImg1, 1);
                break;
            case R.id.iv_card_img2:
                jumpToSimpleImage(ivCardImg2, 2);
                break;
        }
    }

    @Override
    protected void onContentClick() {
        // Base handling runs first, then the viewer opens on the main image.
        super.onContentClick();
        jumpToSimpleImage(ivCardImg, 0);
    }

    @Override
    public void setData(RecommendShareBean.RecommendBean recommendBean) {
        super.setData(recommendBean);

        // With no image list, the cover image fills the main slot and every extra slot, the line
        // and both backgrounds are hidden.
        if (recommendBean.share.shareImages == null) {
            GlideUtils.loadCenterImage(ivCardImg.getContext(), recommendBean.share.coverImg, ivCardImg);
            vImgLine.setVisibility(View.GONE);
            bgView1.setVisibility(View.GONE);
            bgView2.setVisibility(View.GONE);
            ivCardImg1.setVisibility(View.GONE);
            ivCardImg2.setVisibility(View.GONE);
        } else {
            GlideUtils.loadCenterImage(ivCardImg.getContext(), recommendBean.share.shareImages.get(0), ivCardImg);
            if (recommendBean.share.shareImages.size() == 1) {
                vImgLine.setVisibility(View.GONE);
                bgView1.setVisibility(View.GONE);
                bgView2.setVisibility(View.GONE);
                ivCardImg1.setVisibility(View.GONE);
                ivCardImg2.setVisibility(View.GONE);
            } else if (recommendBean.share.shareImages.size() == 2) {
                vImgLine.setVisibility(View.VISIBLE);
                bgView1.setVisibility(View.VISIBLE);
                bgView2.setVisibility(View.GONE);
                ivCardImg1.setVisibility(View.VISIBLE);
                ivCardImg2.setVisibility(View.GONE);
                GlideUtils.loadCenterImage(ivCardImg1.getContext(), recommendBean.share.shareImages.get(1), ivCardImg1);
            } else if (recommendBean.share.shareImages.size() >= 3) {
                vImgLine.setVisibility(View.VISIBLE);
                bgView1.setVisibility(View.VISIBLE);
                bgView2.setVisibility(View.VISIBLE);
                ivCardImg1.setVisibility(View.VISIBLE);
                ivCardImg2.setVisibility(View.VISIBLE);
                GlideUtils.loadCenterImage(ivCardImg1.getContext(), recommendBean.share.shareImages.get(1), ivCardImg1);
                GlideUtils.loadCenterImage(ivCardImg2.getContext(), recommendBean.share.shareImages.get(2), ivCardImg2);
            }
        }
    }

    /**
     * Opens the viewer from mRecommendBean; pos is the index in both the view list and the image
     * list, with 0 for the main slot. The item view's context must be an Activity for the cast to
     * succeed.
     */
    private void jumpToSimpleImage(ImageView imageView, int pos) {
        if (mRecommendBean.share.shareImages == null) {
            SimpleImageActivity.startActivity((Activity) itemView.getContext(), imageView, mRecommendBean.share.coverImg, false);
        } else {
            // All three views are passed even when some slots are hidden, which keeps each list
            // index equal to pos.
            ArrayList<ImageView> imageViewList = new ArrayList<>();
            imageViewList.add(ivCardImg);
            imageViewList.add(ivCardImg1);
            imageViewList.add(ivCardImg2);
            SimpleImageActivity.startActivity((Activity) itemView.getContext(), imageViewList, mRecommendBean.share.shareImages, pos, false);
        }
    }
}
