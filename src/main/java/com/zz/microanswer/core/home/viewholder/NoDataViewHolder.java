/*
 * Holder for the empty-list item whose only action is the take-picture view: a tap posts a
 * JumpToCamera event on the default EventBus for whichever subscriber is registered.
 */
package com.zz.microanswer.core.home.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.BaseItemHolder;

import org.greenrobot.eventbus.EventBus;

public class NoDataViewHolder extends BaseItemHolder {

    public NoDataViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.tv_take_pic)
    public void onClick(View view) {
        EventBus.getDefault().post(new JumpToCamera());
    }
}
