/*
 * Binds one item in a grid of collected faces: it shows the item's first image and an overlay with
 * a check icon that reflect its eventStatus. A GIF is decoded with GifDrawable and held on a still
 * frame; other images, or a GIF that fails to decode, are loaded through Glide. Tapping the
 * overlay toggles the bean between the normal and selected states and posts the same bean on
 * EventBus so listeners see the change.
 */
package com.zz.microanswer.core.message.face;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MyCollectFaceItemHolder extends BaseItemHolder {

    @BindView(R.id.collect_face_select)
    ImageView mSelectBut;
    @BindView(R.id.collect_face_img)
    GifImageView normalFace;
    @BindView(R.id.collect_face_bg)
    View mBg;
    private GifDrawable drawable;

    private EmojiBean bean;

    public MyCollectFaceItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // Only the normal and selected states toggle; the bean is posted after any tap once
        // setData has run, and because it is the same object, receivers see its new status.
        mBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                    if (bean.eventStatus == EmojiDataHelper.ITEM_NORMAL) {
                        bean.eventStatus = EmojiDataHelper.ITEM_SELECTED;
                        mSelectBut.setImageResource(R.mipmap.ic_img_checke);
                    } else if (bean.eventStatus == EmojiDataHelper.ITEM_SELECTED) {
                        bean.eventStatus = EmojiDataHelper.ITEM_NORMAL;
                        mSelectBut.setImageResource(R.mipmap.ic_img_not_select);
                    }
                    EventBus.getDefault().post(bean);
                }
            }
        });
    }

    public void setData(EmojiBean bean) {
        // The bean is kept so the overlay click can change its state.
        this.bean = bean;
        if (bean.getFirstImage().contains(".gif")) {
            if (bean != null) {
                try {
                    // Built from the image path and stopped at once so a still frame shows; if
                    // decoding throws, the image is loaded through Glide instead.
                    drawable = new GifDrawable(bean.getFirstImage());
                    normalFace.setImageDrawable(drawable);
                    drawable.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                    GlideUtils.loadCenterImage(itemView.getContext(), bean.getFirstImage(), normalFace);
                }
            }
        } else {
            GlideUtils.loadCenterImage(itemView.getContext(), bean.getFirstImage(), normalFace);
        }

        // The overlay and select button appear only for states 1280 and 1281. The icon shows
        // selected only for state 1281.
        if (bean.eventStatus == EmojiDataHelper.ITEM_NORMAL) {
            mBg.setVisibility(View.VISIBLE);
            mSelectBut.setVisibility(View.VISIBLE);
            mSelectBut.setImageResource(R.mipmap.ic_img_not_select);
        } else if (bean.eventStatus == EmojiDataHelper.ITEM_SELECTED) {
            mBg.setVisibility(View.VISIBLE);
            mSelectBut.setVisibility(View.VISIBLE);
            mSelectBut.setImageResource(R.mipmap.ic_img_checke);
        } else {
            // In any other state the overlay is hidden, so taps cannot toggle it, and the icon is
            // reset so a reused holder does not keep a checked mark.
            mBg.setVisibility(View.GONE);
            mSelectBut.setVisibility(View.GONE);
            mSelectBut.setImageResource(R.mipmap.ic_img_not_select);
        }
    }
}
