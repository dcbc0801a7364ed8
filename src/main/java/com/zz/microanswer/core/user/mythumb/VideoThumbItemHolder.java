/*
 * Fills one video row of the thumb list from a MyThumbItemBean, setting the caption, the cover
 * image, the play button, the two time labels and the nickname. The constructor binds views and
 * attaches one click path for both the row and the caption. That path opens RecommendActivity with
 * the shareId of the bean last passed to setData.
 */
package com.zz.microanswer.core.user.mythumb;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.home.card.RecommendActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.SpannableOnTouchListener;
import com.zz.microanswer.utils.TextUtil;
import com.zz.microanswer.utils.glideutils.GlideUtils;

public class VideoThumbItemHolder extends BaseItemHolder {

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

    public VideoThumbItemHolder(View itemView) {
        super(itemView);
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
        // The shared item_thumb_img layout is also used by image rows, whose holder hides this
        // button, so video rows show it here.
        videoBut.setVisibility(View.VISIBLE);
        // The cover always goes through loadCenterImage, with no ".gif" check as image rows have.
        GlideUtils.loadCenterImage(itemView.getContext(), bean.firstImage, ivThumbImg);
        tvThumbImgAddTime.setText(bean.timeStr);
        tvThumbImgPraiseTime.setText(bean.praiseTime);
        tvThumbImgName.setText(bean.nick);
    }

    private void jumpToDynamic(View v) {
        RecommendActivity.startActivity(v.getContext(), bean.shareId);
    }
}
