/*
 * Fills one text-only row of the thumb list from a MyThumbItemBean, setting the caption, the two
 * time labels and the nickname. The row and its caption both open ImageDetailActivity with the
 * bean stored by setData. setData must therefore run before a tap, and ButterKnife binding must
 * precede the listener setup.
 */
package com.zz.microanswer.core.user.mythumb;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.home.card.ImageDetailActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.SpannableOnTouchListener;
import com.zz.microanswer.utils.TextUtil;

public class TextThumbItemHolder extends BaseItemHolder {

	@BindView(R.id.tv_thumb_text_content)
	TextView tvThumbTextContent;
	@BindView(R.id.tv_thumb_text_praise_time)
	TextView tvThumbTextPraiseTime;
	@BindView(R.id.tv_thumb_text_name)
	TextView tvThumbTextName;
	@BindView(R.id.tv_thumb_text_add_time)
	TextView tvThumbTextAddTime;
	private MyThumbItemBean bean;

	public TextThumbItemHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToDynamic(v);
			}
		});
		tvThumbTextContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToDynamic(v);
			}
		});
	}

	public void setData(MyThumbItemBean bean) {
		this.bean = bean;
		tvThumbTextAddTime.setText(bean.timeStr);
		tvThumbTextContent.setOnTouchListener(new SpannableOnTouchListener());
		tvThumbTextContent.setText(TextUtil.changeContentText(itemView.getContext(), bean.topicId, bean.topicTitle, bean.content));
		tvThumbTextName.setText(bean.nick);
		tvThumbTextPraiseTime.setText(bean.praiseTime);
	}

	private void jumpToDynamic(View v) {
		ImageDetailActivity.startActivity(v.getContext(), bean.shareId);
	}
}
