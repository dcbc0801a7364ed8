/*
 * Hosts a NiceAndroidVideoPlayer whose controller is a VideoPlayerController built from the group
 * id, group type, sub-video index and sub-video id stored in the arguments by newInstance. It
 * listens on EventBus for GroupMovieListBean pages and PlayerNextMovieBean requests and forwards
 * both to the controller. Lifecycle callbacks are relayed to the controller and to
 * NiceVideoPlayerManager, which resumes on start, suspends on stop and releases on destroy. A
 * play-control listener given before the view exists is held and applied when the controller is
 * created.
 */
package com.zz.microanswer.player;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiao.nicevideoplayer.NiceAndroidVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.message.group.OpenGroupInfoEvent;
import com.zz.microanswer.core.message.movie.GroupMovieListBean;
import com.zz.microanswer.utils.NetUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description 视频播放.
 */

public class PlayerFragment extends BaseFragment {
    private static final String GROUP_ID = "group_id";
    private static final String GROUP_TYPE = "group_type";
    private static final String SUB_VID_INDEX = "sub_vid_index";
    private static final String SUB_VID = "sub_vid";

    private NiceAndroidVideoPlayer mNiceVideoPlayer;
    private VideoPlayerController mPlayerController;
    private VideoPlayerController.OnPlayControlListener mOnPlayControlListener;

    /**
     * Values go into the arguments Bundle so they survive fragment recreation; initPlayer reads
     * them back with empty-string and 0 defaults.
     */
    public static PlayerFragment newInstance(String groupId, String groupType, int subVidIndex, String subVid) {
        Bundle args = new Bundle();
        args.putString(GROUP_ID, groupId);
        args.putString(GROUP_TYPE, groupType);
        args.putInt(SUB_VID_INDEX, subVidIndex);
        args.putString(SUB_VID, subVid);
        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe
    public void setMovieList(GroupMovieListBean movieList) {
        // A totalPage of 0 shows the empty state, page 1 replaces the list and any other page
        // appends; for example page 2 of 3 is appended.
        if (movieList.totalPage == 0) {
            mPlayerController.showNoMovieIfNeed();
        } else if (movieList.page == 1) {
            mPlayerController.setMovieList(movieList.list);
        } else {
            mPlayerController.addMovieList(movieList.list);
        }
    }

    @Subscribe
    public void playNextMovie(PlayerNextMovieBean playerNextMovieBean) {
        // Clears the manager's pause flag before the controller switches to the given movie and
        // sub-video index.
        NiceVideoPlayerManager.instance().setPause(false);
        mPlayerController.playMovie(playerNextMovieBean.movieIndex, playerNextMovieBean.subVidIndex);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View node = inflater.inflate(R.layout.fragment_player, container, false);
        // The controller is created here, before EventBus registration, so list and next-movie
        // events never arrive while mPlayerController is null.
        init(node);

        // The guard avoids registering twice if the view is recreated while this fragment instance
        // survives; EventBus rejects a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return node;
    }

    @Override
    public void onStart() {
        super.onStart();
        NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
        mPlayerController.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlayerController.onResume();
    }

    @Override
    public void onPause() {
        mPlayerController.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        // The player is suspended before the controller and super are stopped, mirroring onStart,
        // which resumes it first.
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
        mPlayerController.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        // The controller exists only once a view was created, so it is checked before release.
        if (mPlayerController != null) {
            mPlayerController.releaseController();
        }
    }

    private void init(View node) {
        mNiceVideoPlayer = (NiceAndroidVideoPlayer) node.findViewById(R.id.nice_video_player);
        initPlayer();
    }

    private void initPlayer() {
        String groupId = getArguments().getString(GROUP_ID, "");
        String groupType = getArguments().getString(GROUP_TYPE, "");
        int subVidIndex = getArguments().getInt(SUB_VID_INDEX, 0);
        String subVid = getArguments().getString(SUB_VID, "");

        // The controller is rebuilt each time the view is created, from the same arguments.
        mPlayerController = new VideoPlayerController(getContext(), groupId, groupType, subVidIndex, subVid);
        mPlayerController.setOnStatusClickListener(new VideoPlayerController.OnStatusClickListener() {
            @Override
            public void onBackClick() {
                getActivity().finish();
            }

            @Override
            public void onMoreClick() {
                EventBus.getDefault().post(new OpenGroupInfoEvent());
            }
        });
        // Applies a listener stored by setOnPlayControlListener before the controller existed.
        if (mOnPlayControlListener != null) {
            mPlayerController.setOnPlayControlListener(mOnPlayControlListener);
        }
        mNiceVideoPlayer.setController(mPlayerController);
        // When offline at creation, the no-network state is shown; the controller is still
        // attached.
        if (!NetUtils.checkNetWork(getContext())) {
            mPlayerController.showNoNetwork();
        }
    }

    public void setOnPlayControlListener(VideoPlayerController.OnPlayControlListener onPlayControlListener) {
        // Before onCreateView there is no controller, so the listener is kept for initPlayer to
        // apply.
        if (mPlayerController == null) {
            mOnPlayControlListener = onPlayControlListener;
        } else {
            mPlayerController.setOnPlayControlListener(onPlayControlListener);
        }
    }
}
