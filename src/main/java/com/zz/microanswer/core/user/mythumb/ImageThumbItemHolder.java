/*
 * Fills one image row of the thumb list from a MyThumbItemBean and opens ImageDetailActivity for
 * that item's shareId when the row or its caption is tapped. The constructor binds the views with
 * ButterKnife and attaches both click listeners once. setData runs on every bind and stores the
 * bean that those listeners later read, so a tap needs setData to have run first.
 */
package com.zz.microanswer.core.user.mythumb;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.home.card.ImageDetailActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.SpannableOnTouchListener;
import com.zz.microanswer.utils.TextUtil;
import com.zz.microanswer.utils.glideutils.GlideUtils;

public class ImageThumbItemHolder extends BaseItemHolder {

    @BindView(R.id.tv_thumb_img_content)
    TextView tvThumbImgContent;
    @BindView(R.id.iv_thumb_img)
    ImageView ivThumbImg;
    @BindView(R.id.tv_thumb_img_praise_time)
    TextView tvThumbImgPraiseTime;
    @BindView(R.id.tv_thumb_img_name)
    TextView tvThumbImgName;
    @BindView(R.id.tv_thumb_img_add_time)
    TextView tvThumbImgAddTime;
    @BindView(R.id.iv_thumb_video_but)
    ImageView videoBut;
    private MyThumbItemBean bean;

    public ImageThumbItemHolder(View itemView) {
        super(itemView);
        // Binding must come before the listeners below, because tvThumbImgContent is null until
        // ButterKnife assigns it.
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToDynamic(v);
            }
        });
        tvThumbImgContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToDynamic(v);
            }
        });
    }

    public void setData(MyThumbItemBean bean) {
        this.bean = bean;
        tvThumbImgContent.setOnTouchListener(new SpannableOnTouchListener());
        tvThumbImgContent.setText(TextUtil.changeContentText(itemView.getContext(), bean.topicId, bean.topicTitle, bean.content));
        // Video rows use the same item_thumb_img layout, so image rows hide the play button here.
        videoBut.setVisibility(View.GONE);
        // Any URL containing ".gif", such as "a.gif?w=1", goes to loadGif, and everything else
        // goes to loadCenterImage. A null firstImage throws here.
        if (bean.firstImage.contains(".gif")) {
            GlideUtils.loadGif(itemView.getContext(), bean.firstImage, ivThumbImg, 100);
        } else {
            GlideUtils.loadCenterImage(itemView.getContext(), bean.firstImage, ivThumbImg);
        }
        tvThumbImgAddTime.setText(bean.timeStr);
        tvThumbImgPraiseTime.setText(bean.praiseTime);
        tvThumbImgName.setText(bean.nick);
    }

    private void jumpToDynamic(View v) {
        ImageDetailActivity.startActivity(v.getContext(), bean.shareId);
    }
}
