/*
 * Renders a post's media inside a FrameLayout, as either a horizontal row of thumbnails placed by
 * explicit left margins or a single video cover with a play icon. Both setters first stop and
 * forget earlier animated targets and remove all children, so one instance can be refilled.
 * Animated images load into Glide drawable targets kept in gifDrawableList, which startGif and
 * stopGif pause and resume. Both setters rewrite this view's own layout params, so it must already
 * have params from a parent.
 */
package com.zz.microanswer.core.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.yalantis.ucrop.util.ScreenUtils;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.home.card.RecommendActivity;
import com.zz.microanswer.core.message.SimpleImageActivity;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.OnMultiClickListener;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;

public class ShowDynamicImageLayout extends FrameLayout {
    private ArrayList<String> mSmallImageList;
    private ArrayList<String> mBigImageList;
    /**
     * Gap between thumbnails: 3 dp converted to pixels, set the same way by every constructor.
     */
    private int mItemSpan;
    /**
     * Holds only the targets created by the latest setter call.
     */
    private ArrayList<GlideDrawableImageViewTarget> gifDrawableList = new ArrayList<>();

    public ShowDynamicImageLayout(Context context) {
        super(context);
        mItemSpan = DipToPixelsUtils.dipToPixels(context, 3);
    }

    public ShowDynamicImageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mItemSpan = DipToPixelsUtils.dipToPixels(context, 3);
    }

    public ShowDynamicImageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemSpan = DipToPixelsUtils.dipToPixels(context, 3);
    }

    /**
     * Forwards a lifecycle start to each held target so a host can resume animated images; stopGif
     * does the same for pausing.
     */
    public void startGif() {
        if (gifDrawableList.size() == 0) {
            return;
        }
        for (GlideDrawableImageViewTarget glideDrawableImageViewTarget : gifDrawableList) {
            glideDrawableImageViewTarget.onStart();
        }
    }

    public void stopGif() {
        if (gifDrawableList.size() == 0) {
            return;
        }
        for (GlideDrawableImageViewTarget glideDrawableImageViewTarget : gifDrawableList) {
            glideDrawableImageViewTarget.onStop();
        }
    }

    /**
     * Adds one thumbnail per small URL; bigImageList is only handed to the viewer on click. width
     * and height are used only for a single image, halved and read as dp.
     */
    public void setImageList(ArrayList<String> smallImageList, final ArrayList<String> bigImageList, final String shareId, int width, int height) {
        stopGif();
        gifDrawableList.clear();
        removeAllViews();
        setVisibility(VISIBLE);
        this.mSmallImageList = smallImageList;
        this.mBigImageList = bigImageList;
        // An empty list leaves the view hidden and without children.
        if (mSmallImageList.size() == 0) {
            setVisibility(GONE);
            return;
        }

        ViewGroup.LayoutParams layoutParamsParent = getLayoutParams();
        layoutParamsParent.width = LayoutParams.MATCH_PARENT;
        layoutParamsParent.height = LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParamsParent);

        if (smallImageList.size() > 0) {
            setVisibility(VISIBLE);
            for (int i = 0; i < mSmallImageList.size(); i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int w, h;
                // A single image uses halved dp sizes with integer division, so a width of 301
                // becomes 150 dp.
                if (mSmallImageList.size() == 1) {
                    w = DipToPixelsUtils.dipToPixels(getContext(), width / 2);
                    h = DipToPixelsUtils.dipToPixels(getContext(), height / 2);
                } else {
                    // Several images split the screen width, minus the gaps and 11 dp of padding
                    // on each side, into equal squares. For example, on a 1080 px screen at
                    // density 3 with three images (gap 9 px, padding 33 px): (1080 - 18 - 66) / 3
                    // = 332 px.
                    w = (ScreenUtils.getScreenWidth(getContext()) - mItemSpan * (mSmallImageList.size() - 1) - DipToPixelsUtils.dipToPixels(getContext(), 11) * 2) / mSmallImageList.size();
                    h = w;
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
                // Continuing that example, item i is placed at (9 + 332) × i + 33, giving 33, 374
                // and 715 px. The last thumbnail ends at 1047, leaving 33 px on the right.
                layoutParams.setMargins((mItemSpan + w) * i + DipToPixelsUtils.dipToPixels(getContext(), 11), 0, 0, 0);
                imageView.setLayoutParams(layoutParams);
                // URLs containing ".gif", or those FileUtils.isImage accepts, load into a target
                // capped at 100 loops and tracked for start and stop. Other URLs load as plain
                // images.
                if (mSmallImageList.get(i).contains(".gif") || FileUtils.isImage(getContext(), mSmallImageList.get(i))) {
                    GlideDrawableImageViewTarget glideDrawableImageViewTarget = new GlideDrawableImageViewTarget(imageView, 100);
                    GlideUtils.loadGif(getContext(), mSmallImageList.get(i), R.drawable.shape_load_in, glideDrawableImageViewTarget);
                    gifDrawableList.add(glideDrawableImageViewTarget);
                } else {
                    GlideUtils.loadImage(getContext(), mSmallImageList.get(i), imageView, R.drawable.shape_load_in);
                }
                final int finalI = i;
                // A tap records a play for shareId, collects every child as an ImageView (here all
                // children are thumbnails) and opens SimpleImageActivity at the tapped index. The
                // context must be an Activity.
                imageView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        DiscoverFragmentManager.videoPlayCount(shareId);
                        ArrayList<ImageView> imageViews = new ArrayList<>();
                        for (int j = 0; j < getChildCount(); j++) {

                            imageViews.add((ImageView) getChildAt(j));
                        }
                        SimpleImageActivity.startActivity((Activity) getContext(), imageViews, mSmallImageList, bigImageList, finalI, false);
                    }
                });
                addView(imageView);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * The parent params are first set to match/wrap and then replaced by the halved dp size, which
     * is what takes effect.
     */
    public void setVideoImage (final DiscoverBean.DiscoverItem discoverItem, String smallImageUrl, String videoUrl, final String shareId, int width, int height) {
        stopGif();
        gifDrawableList.clear();
        removeAllViews();
        setVisibility(VISIBLE);
        ViewGroup.LayoutParams layoutParamsParent = getLayoutParams();
        layoutParamsParent.width = LayoutParams.MATCH_PARENT;
        layoutParamsParent.height = LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParamsParent);

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover fills the layout, inset 11 dp from the left.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = DipToPixelsUtils.dipToPixels(getContext(), 11);
        imageView.setLayoutParams(layoutParams);
        layoutParamsParent = getLayoutParams();
        layoutParamsParent.width = DipToPixelsUtils.dipToPixels(getContext(), width / 2);
        layoutParamsParent.height = DipToPixelsUtils.dipToPixels(getContext(), height / 2);
        setLayoutParams(layoutParamsParent);
        // 是否是封面的url 判断条件直接写死了 - _- !!!
        if (smallImageUrl.contains(".gif") || FileUtils.isImage(getContext(), smallImageUrl)) {
            GlideDrawableImageViewTarget glideDrawableImageViewTarget = new GlideDrawableImageViewTarget(imageView, 100);
            GlideUtils.loadGif(getContext(), smallImageUrl, R.drawable.shape_load_in, glideDrawableImageViewTarget);
            gifDrawableList.add(glideDrawableImageViewTarget);
        } else if (smallImageUrl.endsWith(".mp4")) {
            Glide.with(getContext()).load(smallImageUrl).asBitmap().centerCrop().placeholder(R.drawable.shape_load_in).into(imageView);
        } else {
            GlideUtils.loadImage(getContext(), smallImageUrl, imageView, R.drawable.shape_load_in);
        }

        // A tap records a play and opens RecommendActivity for result with request code 17,
        // passing the item, shareId and fromType 2. The context must be a MainActivity, which
        // receives the result.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscoverFragmentManager.videoPlayCount(String.valueOf(shareId));
                Intent intent = new Intent(getContext(), RecommendActivity.class);
                intent.putExtra("discoverItem", discoverItem);
                intent.putExtra("shareId", shareId);
                intent.putExtra("fromType", 2);
                ((MainActivity) getContext()).startActivityForResult(intent, 17);
            }
        });
        addView(imageView);


        // The 46 dp play icon is centered. FrameLayout adds the left margin to a centered child's
        // position, so the 6 dp shifts it toward the middle of the cover, which is inset 11 dp.
        ImageView playerImageView = new ImageView(getContext());
        playerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DipToPixelsUtils.dipToPixels(getContext(), 46), DipToPixelsUtils.dipToPixels(getContext(), 46), Gravity.CENTER);
        params.leftMargin = DipToPixelsUtils.dipToPixels(getContext(), 6);
        playerImageView.setLayoutParams(params);
        playerImageView.setImageResource(R.drawable.ic_video_play);
        addView(playerImageView);
    }
}
