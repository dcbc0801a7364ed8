/*
 * Draws one movie row in a group's list: cover, name and, when there are several episodes, an
 * episode-count button. A tap on a row with two or more episodes toggles the episode pop-up
 * through clickSelectBut. A tap on any other row that is not yet selected posts a
 * PlayerNextMovieBean and the movie bean on EventBus, marks the bean selected and stores its vid
 * and a sub-index of 0 in shared preferences under keys built from user id and group id. While the
 * pop-up is open the holder stays registered on EventBus so hidePop can clear showSelect.
 * Selection state lives on the GroupMovieBean, and setGroupMovieBean redraws the row from it.
 */
package com.zz.microanswer.core.message.movie;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.selections.HidePopBean;
import com.zz.microanswer.core.message.selections.ShowPopModel;
import com.zz.microanswer.player.PlayerNextMovieBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupMovieItemHolder extends BaseItemHolder {

    @BindView(R.id.item_group_movie_list_item_img)
    ImageView itemGroupMovieListItemImg;
    @BindView(R.id.item_group_movie_list_item_name)
    TextView itemGroupMovieListItemName;
    @BindView(R.id.item_group_movie_list_item)
    CardView movieItem;
    @BindView(R.id.item_group_movie_list_item_select)
    TextView selectTextBut;

    /**
     * Bean bound by setGroupMovieBean; the click handlers do nothing while it is null.
     */
    private GroupMovieListBean.GroupMovieBean groupMovieBean;

    /**
     * One pop-up model per holder, reused on every open; it carries this row's view, bean and
     * adapter position to EventBus listeners.
     */
    private ShowPopModel showPopModel = new ShowPopModel();
    public GroupMovieItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupMovieBean != null) {
                    // Two or more entries in vod_play_list mean episodes, so the tap opens episode
                    // selection instead of playing.
                    if (groupMovieBean.vod_play_list != null && groupMovieBean.vod_play_list.size() > 1) {
                        //显示选集 pop
                        clickSelectBut();
                    } else {
                        // A movie that is already selected is not restarted by tapping it again;
                        // the play event carries this adapter position and sub-index 0.
                        if (!groupMovieBean.wasSelected) {
                            // 播放电影
                            EventBus.getDefault().post(new PlayerNextMovieBean(getAdapterPosition(), 0));
                            // The bean is posted while wasSelected is still false; the adapter's
                            // main-thread subscriber runs at once on this click thread, so it sees
                            // the movie as unselected.
                            EventBus.getDefault().post(groupMovieBean);

                            groupMovieBean.wasSelected = true;
                            // Highlights the name right away instead of waiting for the adapter to
                            // rebind the row.
                            itemGroupMovieListItemName.setTextColor(Color.parseColor("#00d8c9"));

                            // Key is uid + "_vid_" + groupId, so uid 7 in group 42 gives
                            // "7_vid_42"; it holds the vid of the movie just chosen.
                            String key = UserInfoManager.getInstance().getUid() + "_vid_" + ChatManager.getInstance().getGroupDetailBean().getGroupId();
                            SPUtils.putShareData(key, groupMovieBean.vid);

                            // A newly chosen movie starts at sub-index 0 under the matching
                            // "_subIndex_" key.
                            String sKey = UserInfoManager.getInstance().getUid() + "_subIndex_" + ChatManager.getInstance().getGroupDetailBean().getGroupId();
                            SPUtils.putIntShareData(sKey, 0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Flips showSelect on the bean and posts showPopModel in both cases: cleared when closing,
     * filled with this row's view, bean and position when opening. Opening also listens for
     * HidePopBean and, if the movie is not yet selected, starts it the same way a single tap does.
     */
    public void clickSelectBut() {
        if (groupMovieBean != null) {
            if (groupMovieBean.showSelect) {
                groupMovieBean.showSelect = false;
                showPopModel.clear();

                // Closing from the row itself sends no HidePopBean, so the holder stops listening
                // here.
                EventBus.getDefault().unregister(this);
            } else {
                groupMovieBean.showSelect = true;
                showPopModel.setView(itemView);
                showPopModel.setGroupMovieBean(groupMovieBean);
                showPopModel.setIndex(getAdapterPosition());

                // EventBus throws if the same subscriber is registered twice, hence the check.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }

                if (!groupMovieBean.wasSelected) {
                    EventBus.getDefault().post(new PlayerNextMovieBean(getAdapterPosition(), 0));
                    EventBus.getDefault().post(groupMovieBean);

                    groupMovieBean.wasSelected = true;

                    String key = UserInfoManager.getInstance().getUid() + "_vid_" + ChatManager.getInstance().getGroupDetailBean().getGroupId();
                    SPUtils.putShareData(key, groupMovieBean.vid);

                    String sKey = UserInfoManager.getInstance().getUid() + "_subIndex_" + ChatManager.getInstance().getGroupDetailBean().getGroupId();
                    SPUtils.putIntShareData(sKey, 0);
                }
            }

            // Runs in both branches, so a close sends the cleared model and an open sends the
            // filled one.
            EventBus.getDefault().post(showPopModel);
        }
    }

    /**
     * Holders are recycled, so each bind sets button visibility and name colour in every branch to
     * overwrite the previous row's state.
     */
    public void setGroupMovieBean(GroupMovieListBean.GroupMovieBean groupMovieBean) {
        this.groupMovieBean = groupMovieBean;

        // Whatever vod_isMovie holds, the button shows only for two or more episodes: 12 entries
        // show a label with 12, one entry or none hides it.
        if (groupMovieBean.vod_isMovie == 1) {
            if (groupMovieBean.vod_play_list != null && groupMovieBean.vod_play_list.size() > 1) {
                selectTextBut.setVisibility(View.VISIBLE);
                selectTextBut.setText("选集(" + groupMovieBean.vod_play_list.size() + "集)");
            } else {
                selectTextBut.setVisibility(View.GONE);
            }
        } else {
            if (groupMovieBean.vod_play_list != null && groupMovieBean.vod_play_list.size() > 1) {
                selectTextBut.setVisibility(View.VISIBLE);
                selectTextBut.setText("选集(" + groupMovieBean.vod_play_list.size() + "集)");
            } else {
                selectTextBut.setVisibility(View.GONE);
            }
        }

        // Loads the cover into the image view and passes ic_movie_default as the default image.
        GlideUtils.loadmImage(itemView.getContext(),
                groupMovieBean.coverImg, itemGroupMovieListItemImg, R.mipmap.ic_movie_default);
        itemGroupMovieListItemName.setText(groupMovieBean.name);

        if (groupMovieBean.wasSelected) {
            itemGroupMovieListItemName.setTextColor(Color.parseColor("#00d8c9"));
        } else {
            itemGroupMovieListItemName.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Called for any HidePopBean while this holder is registered; it stops listening and marks the
     * pop-up closed, so the next tap opens it again.
     */
    @Subscribe
    public void hidePop(HidePopBean hidePopBean) {
        EventBus.getDefault().unregister(this);

        if (groupMovieBean.showSelect) {
            groupMovieBean.showSelect = false;
        }
    }
}
