/*
 * Shows one group theme as a card with cover image, title, description and start time, and opens
 * the theme detail screen when the row is tapped. setData keeps the theme id that the click
 * listener later sends. The title sent along is read back from the title view, not from the bean.
 * The card's white rounded background is set once in the constructor.
 */
package com.zz.microanswer.core.message.group.viewholder;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.group.GroupThemeDetailActivity;
import com.zz.microanswer.core.user.bean.GroupThemeListBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.RoundRectDrawableWithShadow;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

public class GroupThemePictureViewHolder extends BaseItemHolder {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.theme_content_layout)
    RelativeLayout contentLayout;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * Copied from the bound theme by setData and sent as the themeId extra; it stays 0 until
     * setData runs.
     */
    private long themeId;


    public GroupThemePictureViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
        // Set here rather than in setData because it does not depend on the bound theme; the sizes
        // 0, 3 and 4 dp are converted to pixels for the screen density first.
        contentLayout.setBackgroundDrawable(new RoundRectDrawableWithShadow(v.getResources(),
                Color.parseColor("#FFFFFF"),
                DipToPixelsUtils.dipToPixels(v.getContext(), 0),
                DipToPixelsUtils.dipToPixels(v.getContext(), 3),
                DipToPixelsUtils.dipToPixels(v.getContext(), 4)));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), GroupThemeDetailActivity.class);
                intent.putExtra("themeId", themeId);
                // getText returns a CharSequence, so the extra holds whatever title setData last
                // put into the view.
                intent.putExtra("title", tv_title.getText());
                v.getContext().startActivity(intent);
            }
        });
    }

    public void setData(final GroupThemeListBean.ThemeBean data) {
        themeId = data.themeId;
        GlideUtils.loadImage(ivAvatar.getContext(), data.coverImage, ivAvatar);
        tv_title.setText(data.title);
        tvDesc.setText(data.desc);
        // startTime is shown exactly as given, with no date formatting.
        tvTime.setText(data.startTime);
    }

}
