/*
 * Shows one work in a topic's staggered grid: cover image, optional play icon or image count,
 * official badge, author avatar, nickname and text. setData resets the reused views, fills them
 * from a share bean, works out a card height from the image's aspect ratio and applies it to the
 * card's layout params before the cover is loaded at that size. A tap on the item opens a screen
 * chosen by the share type, with the share id of the bean last passed to setData.
 */
package com.zz.microanswer.core.discover.viewholder;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.TopicShareBean;
import com.zz.microanswer.core.home.card.ImageDetailActivity;
import com.zz.microanswer.core.home.card.RecommendActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

public class TopicDetailItemViewHolder extends BaseItemHolder {
    /**
     * Official badge, loaded on first need and then reused by this holder.
     */
    private Drawable drawable;
    /**
     * itemWidth and itemMinHeight are 172 dp and 130 dp converted to pixels in the constructor;
     * itemHeight is recomputed on every setData.
     */
    private int itemWidth;
    private int itemHeight;
    private int itemMinHeight;

    private StaggeredGridLayoutManager.LayoutParams layoutParams;
    private TopicShareBean.ShareBean shareBean;

    @BindView(R.id.topic_card)
    CardView topicCard;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_count_card_img)
    TextView tvCountCardImg;
    @BindView(R.id.tv_demo)
    TextView tvDemo;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_user_nick)
    TextView tvUserNick;
    @BindView(R.id.tv_content)
    TextView tvContent;

    public TopicDetailItemViewHolder(View itemView) {
        super(itemView);
        itemWidth = DipToPixelsUtils.dipToPixels(itemView.getContext(), 172.0F);
        itemMinHeight = DipToPixelsUtils.dipToPixels(itemView.getContext(), 130.0F);
        ButterKnife.bind(this, itemView);

        // The listener reads shareBean at tap time, so setData must have run; type 3 opens
        // RecommendActivity, any other type ImageDetailActivity, each with shareId as a string.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareBean.type == 3) {
                    RecommendActivity.startActivity(itemView.getContext(), String.valueOf(shareBean.shareId));
                } else {
                    ImageDetailActivity.startActivity(itemView.getContext(), String.valueOf(shareBean.shareId));
                }
            }
        });
        topicCard.setCardBackgroundColor(null);
    }

    public void setData(TopicShareBean.ShareBean shareBean) {
        // Views are reset first because a recycled holder may still show the badge, play icon or
        // count from an earlier item.
        resetView();
        this.shareBean = shareBean;
        tvUserNick.setText(shareBean.nick);

        if (TextUtils.isEmpty(shareBean.content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(shareBean.content);
        }
        GlideUtils.loadCircleImage(itemView.getContext(), shareBean.avatar, ivAvatar);
        // setBounds is needed because setCompoundDrawables draws a drawable at its own bounds; it
        // runs once, with the drawable's minimum size.
        if (shareBean.isOfficial == 1) {
            tvDemo.setVisibility(View.VISIBLE);
            if (drawable == null) {
                drawable = itemView.getContext().getResources().getDrawable(R.mipmap.ic_offcia);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            tvUserNick.setCompoundDrawables(null, null, drawable, null);
        }
        // height = imgH / imgW * itemWidth. For example, imgW 600 and imgH 800 at an itemWidth of
        // 344px give 458.67, truncated to 458.
        // A missing or zero image size falls back to itemMinHeight.
        itemHeight = shareBean.imgW > 0 && shareBean.imgH > 0
                ? (int) (1f * shareBean.imgH / shareBean.imgW * itemWidth) : itemMinHeight;
        // Type 3 raises heights below the minimum to itemMinHeight: with itemWidth 344px and
        // itemMinHeight 260px, an 800 by 400 image gives 172 and becomes 260.
        if (shareBean.type == 3) {
            ivPlay.setVisibility(View.VISIBLE);
            if (itemHeight <= itemMinHeight) {
                itemHeight = itemMinHeight;
            }
        } else if (shareBean.type == 2) {
            tvCountCardImg.setVisibility(View.VISIBLE);
            tvCountCardImg.setText(String.valueOf(shareBean.totalImg));
            if (itemHeight < 0) {
                itemHeight = itemMinHeight;
            }
        }
        // Height is applied before loading so the cover request uses the same itemWidth by
        // itemHeight as the card.
        setItemHeight(itemHeight);
        // coverImg must be non-null; names ending in the lower-case ".gif" suffix go through the
        // GIF loader.
        if (shareBean.coverImg.endsWith(".gif")) {
            GlideUtils.loadGifImage(itemView.getContext(), itemWidth, itemHeight, shareBean.coverImg, ivCover);
        } else {
            GlideUtils.loadImage(itemView.getContext(), itemWidth, itemHeight, shareBean.coverImg, ivCover);
        }
    }

    private void setItemHeight(int itemHeight) {
        // The cast needs the card's params to be StaggeredGridLayoutManager.LayoutParams and
        // throws ClassCastException otherwise; setLayoutParams makes the new height take effect.
        layoutParams = (StaggeredGridLayoutManager.LayoutParams) topicCard.getLayoutParams();
        layoutParams.height = itemHeight;
        topicCard.setLayoutParams(layoutParams);
    }

    private void resetView() {
        // Clears what setData sets only under conditions: badge, images, image count, official tag
        // and play icon.
        tvUserNick.setCompoundDrawables(null, null, null, null);
        ivCover.setImageBitmap(null);
        ivAvatar.setImageBitmap(null);
        tvCountCardImg.setVisibility(View.GONE);
        tvDemo.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
    }
}
