/*
 * One grid cell for a liked post. setLikeDynamic stores the row, shows the recommended label when
 * isRecmd is 1, writes the praise count and loads the first image through GlideUtils. The click
 * listener reads the stored row, so a cell must be bound before it is tapped. Type 3 opens
 * RecommendActivity and any other type opens ImageDetailActivity, each with the share id.
 */
package com.zz.microanswer.core.user.like.dynamic;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.home.card.ImageDetailActivity;
import com.zz.microanswer.core.home.card.RecommendActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

/**
 * 喜欢的动态
 */
public class MyLikeDynamicItemHolder extends BaseItemHolder {
    @BindView(R.id.item_my_like_dynamic_recommend)
    TextView itemMyLikeDynamicRecommend;
    @BindView(R.id.item_my_like_dynamic_count)
    TextView itemMyLikeDynamicCount;
    @BindView(R.id.item_my_like_dynamic_img)
    ImageView dynamicImg;

    private MyLikeDynamicBean.LikeDynamic likeDynamic;

    public MyLikeDynamicItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // margin() later edits this same params object and applies it again. The cast requires the
        // item view to carry GridLayoutManager.LayoutParams.
        params = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (likeDynamic.type == 3) {
                    RecommendActivity.startActivity(v.getContext(), likeDynamic.shareId);
                } else {
                    ImageDetailActivity.startActivity(v.getContext(), likeDynamic.shareId);
                }
            }
        });
    }

    GridLayoutManager.LayoutParams params;

    public void setLikeDynamic(MyLikeDynamicBean.LikeDynamic likeDynamic) {
        this.likeDynamic = likeDynamic;
        if (likeDynamic.isRecmd == 1) {
            itemMyLikeDynamicRecommend.setVisibility(View.VISIBLE);
        } else {
            itemMyLikeDynamicRecommend.setVisibility(View.GONE);
        }
        // Joining the number to an empty string turns the int into text; setText with an int would
        // instead look up a string resource by that id.
        itemMyLikeDynamicCount.setText("" + likeDynamic.praiseCount);
        GlideUtils.loadCenterImage(itemView.getContext(), likeDynamic.firstImage, dynamicImg);
    }

    /**
     * Gives the last of the three columns no right margin and the other two columns 3dp, chosen by
     * adapter position modulo 3. It then sets the params on the view again so the change takes
     * effect.
     */
    private void margin() {
        if (getAdapterPosition() % 3 == 2) {
            params.rightMargin = 0;
        } else {
            params.rightMargin = DipToPixelsUtils.dipToPixels(itemView.getContext(), 3f);
        }
        itemView.setLayoutParams(params);
    }
}
