/*
 * Row view for one play-list entry. setItemData takes the entry at this holder's adapter position
 * from the shared GroupMovieBean and colours its title by wasSelected. A click on an unselected
 * entry, once parentIndex is set, posts three EventBus events: a PlayerNextMovieBean with the
 * parent and row indexes, the entry, and the whole bean. It then marks the entry selected and
 * stores the movie vid and row index in shared preferences, under keys built from the user id and
 * the current group id.
 */
package com.zz.microanswer.core.message.selections;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.movie.GroupMovieListBean;
import com.zz.microanswer.player.PlayerNextMovieBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class MovieSelectionsItemHolder extends BaseItemHolder {

    @BindView(R.id.movie_selections_title)
    TextView movieSelectionsTitle;

    private GroupMovieListBean.GroupPlayChildList itemData;
    private GroupMovieListBean.GroupMovieBean groupMovieBean;
    private int parentIndex = -1;

    public MovieSelectionsItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing when no data is bound, when the entry is already selected,
                // or when parentIndex is still -1.
                if (itemData != null && !itemData.wasSelected && parentIndex != -1) {
                    EventBus.getDefault().post(new PlayerNextMovieBean(parentIndex, getAdapterPosition()));
                    // MovieSelectionsAdapter.selectionsChange takes this event type and clears the
                    // previously selected entry.
                    EventBus.getDefault().post(itemData);
                    EventBus.getDefault().post(groupMovieBean);
                    itemData.wasSelected = true;
                    changeSelect(itemData.wasSelected);
                    // Example: uid 7 and group id 42 give the keys "7_vid_42" and "7_subIndex_42".
                    String vid = UserInfoManager.getInstance().getUid() + "_vid_" + ChatManager.getInstance().getGroupDetailBean().getGroupId();
                    String subIndex = UserInfoManager.getInstance().getUid() + "_subIndex_" + ChatManager.getInstance().getGroupDetailBean().getGroupId();
                    SPUtils.putShareData(vid, groupMovieBean.vid);
                    SPUtils.putIntShareData(subIndex, getAdapterPosition());
                }
            }
        });
    }

    public void setItemData(GroupMovieListBean.GroupMovieBean groupMovieBean, int parentIndex) {
        this.groupMovieBean = groupMovieBean;
        // The entry is chosen by getAdapterPosition, not by a passed index, so that position must
        // be a valid index into vod_play_list.
        this.itemData = groupMovieBean.vod_play_list.get(getAdapterPosition());
        this.parentIndex = parentIndex;
        movieSelectionsTitle.setText(itemData.title);
        changeSelect(itemData.wasSelected);
    }

    private void changeSelect(boolean wasSelected) {
        if (wasSelected) {
            movieSelectionsTitle.setTextColor(Color.parseColor("#00d8c9"));
        } else {
            movieSelectionsTitle.setTextColor(Color.parseColor("#ffffff"));
        }
    }
}
