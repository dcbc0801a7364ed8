/*
 * Drives an overlay of controls for a video player: top and bottom bars, a loading panel with a
 * live download speed, popups for seek, volume and brightness, an error or prompt panel, and a
 * resume-from-last-position prompt. Player callbacks from the base class (play state, play mode,
 * progress, lifecycle) are mapped onto which of these views are shown. A playlist of movies, each
 * with an episode list, is walked through mMovieIndex and mSubVidIndex. When the end is reached,
 * an OnPlayControlListener is asked for more data and playback continues in addMovieList. Watch
 * time runs from mStartPlayTime and is reported through DiscoverFragmentManager.onVideoPlay. One
 * Handler polls the speed, hides the navigation bar after a delay and tells single taps from
 * double taps.
 */
package com.zz.microanswer.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiao.nicevideoplayer.INiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TrafficStatsUtils;
import com.yalantis.ucrop.util.ScreenUtils;
import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.message.movie.GroupMovieListBean;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.ToastUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class VideoPlayerController extends NiceVideoPlayerController
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Status codes passed to OnPlayControlListener.onPlayControl. Code 1 is sent when retry is
     * pressed with no playlist, code 2 when the end of the list is reached and more data is
     * wanted, and code 3 after a new item has started playing.
     */
    public static final int PLAY_STATUS_REFRESH_DATA = 1;
    public static final int PLAY_STATUS_LOAD_NEXT_DATA = 2;
    public static final int PLAY_STATUS_PLAY_NEXT_MOVIE = 3;

    /**
     * Message codes handled by mHandler. The values only need to differ from each other.
     */
    private static final int WHAT_UPDATE_SPEED = 34;
    private static final int WHAT_HIDE_UI = 51;
    private static final int WHAT_CLICK_EVENT = 68;
    /**
     * Time in milliseconds after the first tap on the controller during which further taps add to
     * mClickCount before the tap is handled.
     */
    private final long DOUBLE_CLICK_INTERVAL = 250;
    private ImageView mBack;
    private ImageView mIvMore;
    private LinearLayout mBottom;
    private ImageView mRestartPause;
    private ImageView mIvPlayNextBottom;
    private TextView mPosition;
    private TextView mDuration;
    private SeekBar mSeek;
    private ImageView mFullScreen;
    private LinearLayout mLoadingView;
    private TextView mTvSpeed;
    private LinearLayout mChangePosition;
    private ImageView mIvSeekStatus;
    private TextView mChangePositionCurrent;
    private ProgressBar mChangePositionProgress;
    private LinearLayout mChangeBrightness;
    private ProgressBar mChangeBrightnessProgress;
    private LinearLayout mChangeVolume;
    private ProgressBar mChangeVolumeProgress;
    private LinearLayout mError;
    private TextView mTvErrorMsg;
    private TextView mTvRetry;
    private TextView mTvPlayNext;
    private TextView mTitle;
    private FrameLayout mTop;
    private boolean topBottomVisible;
    private CountDownTimer mDismissTopBottomCountDownTimer;
    private CountDownTimer mDismissLastPositionCountDownTimer;
    private boolean isStartTrackingTouch = false;
    private boolean isReplay = false;
    private boolean isLoadDataComplete = false;
    private boolean isPlayNextMovie = false;
    /**
     * A value of -1 means no byte count has been sampled yet, so the first speed tick only records
     * a baseline and leaves the label unchanged.
     */
    private long mLastUidRxBytes = -1;
    private LinearLayout mLastPlayTime;
    private TextView mTvLastTime;
    private TextView mTvJumpToPlay;
    /**
     * Episode index and position of the saved resume point, set by showLastPlayTime and used when
     * the jump-to-play button is pressed.
     */
    private int mLastSubVidIndex;
    private long mLastPlayPosition;
    /**
     * Number of taps counted since the pending WHAT_CLICK_EVENT was posted; set back to 0 when
     * that message is handled.
     */
    private int mClickCount;
    /**
     * Set when the jump button had to switch to another episode, so that showLastPlayTime seeks
     * straight to the saved position for that episode instead of showing the prompt again.
     */
    private boolean isJumpToPlayLast = false;
    private ArrayList<GroupMovieListBean.GroupMovieBean> mMovieList;
    private int mMovieIndex;
    private int mSubVidIndex;
    /**
     * Wall-clock milliseconds when the current viewing segment began. 0 means there is nothing to
     * report; updatePlayCountToServer resets it to 0 after each report.
     */
    private long mStartPlayTime;
    private String mGroupId;
    private String mGroupType;
    private String mSubVid;
    /**
     * Runs on the thread that builds the controller. Overriding dispatchMessage handles every
     * message here, before any callback or handleMessage would run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Ticks are posted one second apart, so the byte difference divided by 1024 is shown
            // as kb per second. For example, 3,145,728 bytes followed by 3,350,528 gives 204,800 /
            // 1024 = 200, shown as 200kb/s. The integer division drops any remainder.
            if (msg.what == WHAT_UPDATE_SPEED) {
                long uidRxBytes = TrafficStatsUtils.getUidRxBytes(mContext);
                if (mLastUidRxBytes != -1) {
                    mTvSpeed.setText(String.format("加载中(%s)", (uidRxBytes - mLastUidRxBytes) / 1024 + "kb/s"));
                }
                mLastUidRxBytes = uidRxBytes;
                // Reposts itself every second until cancelDismissLoadingTimer removes the pending
                // message.
                mHandler.sendEmptyMessageDelayed(WHAT_UPDATE_SPEED, 1000);
            } else if (msg.what == WHAT_HIDE_UI) {
                // Posted with a delay from onResume. The navigation bar is hidden only on KitKat
                // or newer and only when the device has one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mIsDeviceHasNavigationBar) {
                    NiceUtil.hideNavigationBar(NiceUtil.scanForActivity(mContext));
                }
            } else if (msg.what == WHAT_CLICK_EVENT) {
                // Two or more taps inside the 250 ms window toggle play and pause. A single tap
                // toggles both bars while the player is in an active state, or toggles only the
                // top bar when the player is in error. In any other state a single tap does
                // nothing.
                if (mClickCount >= 2) {
                    playSwitch();
                } else {
                    if (mNiceVideoPlayer.isPreparing() || mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPlaying() || mNiceVideoPlayer.isBufferingPaused()) {
                        setTopBottomVisible(!topBottomVisible);
                    } else if (mNiceVideoPlayer.isError()) {
                        mTop.setVisibility(mTop.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        if (mTop.getVisibility() == View.VISIBLE) {
                            mTitle.requestFocus();
                        }
                    }
                }
                // Clears the count so the next tap opens a new window.
                mClickCount = 0;
            }
        }
    };
    private Context mContext;
    private OnPlayControlListener mOnPlayControlListener;
    private OnStatusClickListener mOnStatusClickListener;
    /**
     * Static, so the value is shared by every instance in the process. Once retry has started
     * playback from idle, later controllers skip the mobile-network prompt and play at once.
     */
    private static boolean autoPlayVideo = false;

    /**
     * subVidIndex and subVid pick the starting episode. A non-empty subVid is only searched for
     * when subVidIndex is 0 (see initSubVidIndex).
     */
    public VideoPlayerController(Context context, String groupId, String groupType, int subVidIndex, String subVid) {
        super(context);
        mContext = context;
        mGroupId = groupId;
        mGroupType = groupType;
        mSubVidIndex = subVidIndex;
        mSubVid = subVid;

        // init inflates the layout with mContext, so it has to run after the field is assigned.
        init();
    }

    public void setOnPlayControlListener(OnPlayControlListener onPlayControlListener) {
        mOnPlayControlListener = onPlayControlListener;
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
        // Mode 10 shows the enlarge icon and the more button and reinstalls the decor-view
        // listener. Mode 11 shows the shrink icon and hides the more button and both bars. Mode 12
        // hides the more button and removes the decor-view listener. Any other mode changes
        // nothing.
        switch (playMode) {
            case 10:
                mFullScreen.setImageResource(R.drawable.ic_player_enlarge);
                mIvMore.setVisibility(View.VISIBLE);
                // Installs the decor-view listener again, since other modes may have removed or
                // replaced it.
                addSystemUiVisibilityListener();
                break;
            case 11:
                mFullScreen.setImageResource(R.drawable.ic_player_shrink);
                mIvMore.setVisibility(View.GONE);
                setTopBottomVisible(false);
                break;
            case 12:
                mIvMore.setVisibility(View.GONE);
                // With the listener cleared, changes in system UI visibility no longer bring the
                // bars back while this mode is active.
                NiceUtil.scanForActivity(mContext).getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        // Each state sets the loading, error and bar views and starts or stops the timers. Every
        // branch that hides the loading view also calls cancelDismissLoadingTimer, so the
        // one-second speed polling only runs while the loading panel is visible.
        switch (playState) {
            // State 1 clears progress, position, duration and the seek maximum to zero, then shows
            // the loading panel and the bars.
            case 1:
                mLoadingView.setVisibility(VISIBLE);
                startDismissLoadingTimer();
                mError.setVisibility(GONE);
                setTopBottomVisible(true);
                mSeek.setProgress(0);
                mPosition.setText(NiceUtil.formatTime(0));
                mDuration.setText(NiceUtil.formatTime(0));
                // The maximum stays 0 until state 2 supplies the real duration.
                mSeek.setMax(0);
                break;
            case 2:
                // Starts timing the viewing segment. The seek bar and the popup progress bar both
                // use the duration in milliseconds, cast to int, so progress values are
                // millisecond positions.
                mStartPlayTime = System.currentTimeMillis();
                mSeek.setMax((int) mNiceVideoPlayer.getDuration());
                mChangePositionProgress.setMax((int) mNiceVideoPlayer.getDuration());
                startUpdateProgressTimer();
                break;
            // States 3 and 5 show the pause icon and start the bar auto-hide timer, and states 4
            // and 6 show the start icon and cancel it, so the bars stay up while paused. States 5
            // and 6 also keep the loading panel and its speed polling running.
            case 3:
                mLoadingView.setVisibility(GONE);
                cancelDismissLoadingTimer();
                mRestartPause.setImageResource(R.drawable.ic_player_pause);
                startDismissTopBottomTimer();
                break;
            case 4:
                mLoadingView.setVisibility(GONE);
                cancelDismissLoadingTimer();
                mRestartPause.setImageResource(R.drawable.ic_player_start);
                cancelDismissTopBottomTimer();
                break;
            case 5:
                mLoadingView.setVisibility(VISIBLE);
                startDismissLoadingTimer();
                mRestartPause.setImageResource(R.drawable.ic_player_pause);
                startDismissTopBottomTimer();
                break;
            case 6:
                mLoadingView.setVisibility(VISIBLE);
                startDismissLoadingTimer();
                mRestartPause.setImageResource(R.drawable.ic_player_start);
                cancelDismissTopBottomTimer();
                break;
            // State -4 shows the network error text with only the retry button; no error is
            // reported.
            case -4:
                mLoadingView.setVisibility(GONE);
                cancelDismissLoadingTimer();
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mTop.setVisibility(View.VISIBLE);
                mTitle.requestFocus();
                mError.setVisibility(VISIBLE);
                mTvErrorMsg.setText(getResources().getString(R.string.player_network_error));
                mTvRetry.setVisibility(VISIBLE);
                mTvPlayNext.setVisibility(GONE);
                break;
            // States -3, -2 and -5 share a layout: an error panel with both retry and next, plus a
            // "playError" report with duration 0 for the current item. The report reads mMovieList
            // at the current indices, so the list must already be set.
            case -3:
                mLoadingView.setVisibility(GONE);
                cancelDismissLoadingTimer();
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mTop.setVisibility(View.VISIBLE);
                mTitle.requestFocus();
                mError.setVisibility(VISIBLE);
                mTvRetry.setVisibility(VISIBLE);
                mTvPlayNext.setVisibility(VISIBLE);
                mTvErrorMsg.setText(getResources().getString(R.string.player_video_decode_error));

                DiscoverFragmentManager.onVideoPlay(null,
                        mMovieList.get(mMovieIndex).vid,
                        mMovieList.get(mMovieIndex).vod_play_list.get(mSubVidIndex).subVid,
                        mGroupId,
                        mGroupType,
                        mMovieList.get(mMovieIndex).vod_play_list.get(mSubVidIndex).url,
                        "playError",
                        0
                );
                break;
            case -2:
                mLoadingView.setVisibility(GONE);
                cancelDismissLoadingTimer();
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mTop.setVisibility(View.VISIBLE);
                mTitle.requestFocus();
                mError.setVisibility(VISIBLE);
                mTvErrorMsg.setText(getResources().getString(R.string.player_video_not_found));
                mTvRetry.setVisibility(VISIBLE);
                mTvPlayNext.setVisibility(VISIBLE);

                DiscoverFragmentManager.onVideoPlay(null,
                        mMovieList.get(mMovieIndex).vid,
                        mMovieList.get(mMovieIndex).vod_play_list.get(mSubVidIndex).subVid,
                        mGroupId,
                        mGroupType,
                        mMovieList.get(mMovieIndex).vod_play_list.get(mSubVidIndex).url,
                        "playError",
                        0
                );
                break;
            case -5:
                mLoadingView.setVisibility(GONE);
                cancelDismissLoadingTimer();
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mTop.setVisibility(View.VISIBLE);
                mTitle.requestFocus();
                mError.setVisibility(VISIBLE);
                mTvErrorMsg.setText(getResources().getString(R.string.player_video_not_found));
                mTvRetry.setVisibility(VISIBLE);
                mTvPlayNext.setVisibility(VISIBLE);

                DiscoverFragmentManager.onVideoPlay(null,
                        mMovieList.get(mMovieIndex).vid,
                        mMovieList.get(mMovieIndex).vod_play_list.get(mSubVidIndex).subVid,
                        mGroupId,
                        mGroupType,
                        mMovieList.get(mMovieIndex).vod_play_list.get(mSubVidIndex).url,
                        "playError",
                        0
                );
                break;
            // State -1 shows the loading panel and the bars like state 1 but leaves the progress
            // and duration as they were.
            case -1:
                mLoadingView.setVisibility(VISIBLE);
                startDismissLoadingTimer();
                mError.setVisibility(GONE);
                setTopBottomVisible(true);
                break;
            // State 7 reports the finished segment first, while mStartPlayTime is still set, and
            // then shows the completion panel with retry and next.
            case 7:
                updatePlayCountToServer();
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mTop.setVisibility(View.VISIBLE);
                mTitle.requestFocus();
                mError.setVisibility(VISIBLE);
                mTvErrorMsg.setText(R.string.player_complete);
                mTvRetry.setVisibility(VISIBLE);
                mTvPlayNext.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Sends one report for the segment since mStartPlayTime, rounded to whole seconds. For
     * example, 61,600 ms gives (61,600 + 500) / 1000 = 62 and 61,400 ms gives 61. mStartPlayTime
     * is then cleared, so a second call, such as onStop after completion, sends nothing.
     */
    private void updatePlayCountToServer() {
        String playType = "play";
        if (mStartPlayTime != 0) {
            // isReplay is set by retry on a non-idle player and is used up by the first report
            // that follows.
            if (isReplay) {
                playType = "replay";
                isReplay = false;
            }
            long duration = (System.currentTimeMillis() - mStartPlayTime + 500) / 1000;
            DiscoverFragmentManager.onVideoPlay(null,
                    mMovieList.get(mMovieIndex).vid,
                    mMovieList.get(mMovieIndex).vod_play_list.get(mSubVidIndex).subVid,
                    mGroupId,
                    mGroupType,
                    mMovieList.get(mMovieIndex).vod_play_list.get(mSubVidIndex).url,
                    playType,
                    duration
            );
            mStartPlayTime = 0;
        }
    }

    /**
     * In landscape, the bottom bar gets right padding when the device has a navigation bar. The
     * top bar grows to 42 dp plus the status bar height, with that height as top padding. Portrait
     * restores a 42 dp top bar with 10 dp right padding and no bottom padding.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mIsDeviceHasNavigationBar) {
                // The padding is 1.3 times the navigation bar height, truncated. For example, 126
                // px gives 163.8, which becomes 163.
                mBottom.setPadding(0, 0, (int) (NiceUtil.getNavigationBarHeight(mContext) * 1.3), 0);
            }
            ViewGroup.LayoutParams layoutParams = mTop.getLayoutParams();
            layoutParams.height = DipToPixelsUtils.dipToPixels(mContext, 42) + ScreenUtils.getStatusBarHeight(mContext);
            mTop.setLayoutParams(layoutParams);
            mTop.setPadding(0, ScreenUtils.getStatusBarHeight(mContext), 0, 0);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mIsDeviceHasNavigationBar) {
                mBottom.setPadding(0, 0, 0, 0);
            }

            ViewGroup.LayoutParams layoutParams = mTop.getLayoutParams();
            layoutParams.height = DipToPixelsUtils.dipToPixels(mContext, 42);
            mTop.setLayoutParams(layoutParams);
            mTop.setPadding(0, 0, DipToPixelsUtils.dipToPixels(mContext, 10), 0);
        }
    }

    /**
     * Inflates the layout directly into this view, binds every child view and routes all button
     * clicks to onClick. The controller's own click listener feeds the tap counter used by
     * mHandler.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_video_palyer_controller, this, true);

        mTop = (FrameLayout) findViewById(R.id.top);
        mBack = (ImageView) findViewById(R.id.iv_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mIvMore = (ImageView) findViewById(R.id.iv_more);

        mBottom = (LinearLayout) findViewById(R.id.bottom);
        mRestartPause = (ImageView) findViewById(R.id.restart_or_pause);
        mIvPlayNextBottom = (ImageView) findViewById(R.id.iv_play_next_bottom);
        mPosition = (TextView) findViewById(R.id.position);
        mDuration = (TextView) findViewById(R.id.duration);
        mSeek = (SeekBar) findViewById(R.id.seek);
        mFullScreen = (ImageView) findViewById(R.id.full_screen);

        mLastPlayTime = (LinearLayout) findViewById(R.id.last_play_time);
        mTvLastTime = (TextView) findViewById(R.id.tv_last_time);
        mTvJumpToPlay = (TextView) findViewById(R.id.tv_jump_to_play);

        mLoadingView = (LinearLayout) findViewById(R.id.loading_view);
        mTvSpeed = (TextView) findViewById(R.id.tv_speed);

        mChangePosition = (LinearLayout) findViewById(R.id.change_position);
        mIvSeekStatus = (ImageView) findViewById(R.id.iv_seek_status);
        mChangePositionCurrent = (TextView) findViewById(R.id.change_position_current);
        mChangePositionProgress =
                (ProgressBar) findViewById(R.id.change_position_progress);

        mChangeBrightness = (LinearLayout) findViewById(R.id.change_brightness);
        mChangeBrightnessProgress =
                (ProgressBar) findViewById(R.id.change_brightness_progress);

        mChangeVolume = (LinearLayout) findViewById(R.id.change_volume);
        mChangeVolumeProgress =
                (ProgressBar) findViewById(R.id.change_volume_progress);

        mError = (LinearLayout) findViewById(R.id.error);
        mTvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        mTvRetry = (TextView) findViewById(R.id.tv_retry);
        mTvPlayNext = (TextView) findViewById(R.id.tv_play_next);

        mBack.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mTvJumpToPlay.setOnClickListener(this);
        mRestartPause.setOnClickListener(this);
        mIvPlayNextBottom.setOnClickListener(this);
        mFullScreen.setOnClickListener(this);
        mTvRetry.setOnClickListener(this);
        mTvPlayNext.setOnClickListener(this);
        mSeek.setOnSeekBarChangeListener(this);
        setOnClickListener(this);

        // Registers the decor-view listener once at start; onPlayModeChanged reinstalls or removes
        // it as the mode changes.
        addSystemUiVisibilityListener();
    }

    /**
     * When the system reports that the fullscreen flag is cleared, for example because the user
     * swiped the status bar in, the bars are shown again, but only in normal mode and only if they
     * are hidden.
     */
    private void addSystemUiVisibilityListener() {
        View decorView = NiceUtil.scanForActivity(mContext).getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    if (mNiceVideoPlayer.isNormal() && !topBottomVisible) {
                        setTopBottomVisible(true);
                    }
                }
            }
        });
    }

    /**
     * Always stores the list, but starts playback only when the player is idle; otherwise the
     * current item keeps playing. An empty list throws on get(0), and the attached player must be
     * set first because isIdle is read.
     */
    public void setMovieList(ArrayList<GroupMovieListBean.GroupMovieBean> movieList) {
        this.mMovieList = movieList;
        if (mNiceVideoPlayer.isIdle()) {
            this.mMovieIndex = 0;
            // Must run before the title is built, because the title uses mSubVidIndex.
            initSubVidIndex();
            String title = mMovieList.get(mMovieIndex).name;
            if (mMovieList.get(mMovieIndex).vod_play_list != null
                    && mMovieList.get(mMovieIndex).vod_play_list.size() > 0) {
                title = mMovieList.get(mMovieIndex).name + mMovieList.get(mMovieIndex).vod_play_list.get(mSubVidIndex).title;
            }
            setTitle(title);
            // On a mobile connection that has not been confirmed, the error panel is reused as a
            // prompt and the retry button is relabeled to continue. Pressing it then goes through
            // the idle branch of onClick, which sets autoPlayVideo and plays.
            if (NetUtils.checkNetWork(mContext) && !NetUtils.isWiFiConnect(mContext) && !autoPlayVideo) {
                mTop.setVisibility(View.VISIBLE);
                mTitle.requestFocus();
                mError.setVisibility(VISIBLE);
                mTvRetry.setVisibility(VISIBLE);
                mTvPlayNext.setVisibility(GONE);
                mTvErrorMsg.setText("是否使用移动网络播放视频");
                mTvRetry.setText("继续播放");
            } else {
                mNiceVideoPlayer.resetAndPlay(mMovieList.get(mMovieIndex).vid,
                        mMovieList.get(mMovieIndex).vod_play_list.get(mSubVidIndex).subVid,
                        mMovieList.get(mMovieIndex).vod_play_list.get(mSubVidIndex).url, null);
            }
        }
    }

    /**
     * Resolves the starting episode from mSubVid only when the index given to the constructor is 0
     * and mSubVid is not empty. The first matching episode wins, and with no match the index stays
     * 0.
     */
    private void initSubVidIndex() {
        if (mSubVidIndex != 0 || TextUtils.isEmpty(mSubVid)) {
            return;
        }
        ArrayList<GroupMovieListBean.GroupPlayChildList> playList = mMovieList.get(mMovieIndex).vod_play_list;
        for (int i = 0; i < playList.size(); i++) {
            if (TextUtils.equals(mSubVid, playList.get(i).subVid)) {
                mSubVidIndex = i;
                break;
            }
        }
    }

    /**
     * An empty or null batch marks the data as fully loaded, so the next press of next at the end
     * wraps to the first item. A non-empty batch only continues a pending next request. The batch
     * is not added here: playNextMovie reads mMovieList at mMovieIndex + 1, so that list must
     * already hold the new items.
     */
    public void addMovieList(ArrayList<GroupMovieListBean.GroupMovieBean> movieList) {
        if (movieList == null || movieList.size() == 0) {
            isLoadDataComplete = true;
            isPlayNextMovie = false;
            return;
        }
        if (isPlayNextMovie) {
            isPlayNextMovie = false;
            isReplay = false;
            mMovieIndex += 1;
            mSubVidIndex = 0;
            playNextMovie(mMovieIndex, mSubVidIndex);
        }
    }

    /**
     * Shows the panel with its no-more-content text and hides retry, but only when no playlist is
     * set or it is empty.
     */
    public void showNoMovieIfNeed() {
        if (mMovieList == null || mMovieList.size() == 0) {
            mError.setVisibility(VISIBLE);
            mTvErrorMsg.setText("没有更多内容");
            mTvRetry.setVisibility(GONE);
        }
    }

    /**
     * Reports the segment that is playing before switching, so that its watch time is not lost.
     */
    public void playMovie(int movieIndex, int subVidIndex) {
        updatePlayCountToServer();
        playNextMovie(movieIndex, subVidIndex);
    }

    /**
     * Throws when the list is empty. It sets the indices and the title, then either shows the
     * mobile-network prompt or starts playback. PLAY_STATUS_PLAY_NEXT_MOVIE is sent only in the
     * playback branch.
     */
    private void playNextMovie(int movieIndex, int subVidIndex) {
        if (mMovieList == null || mMovieList.size() == 0) {
            throw new RuntimeException("mMovieList no init, you must call init it first");
        }
        // Clears any pending replay mark so the new item is reported as "play".
        isReplay = false;
        this.mMovieIndex = movieIndex;
        this.mSubVidIndex = subVidIndex;
        String title = mMovieList.get(mMovieIndex).name;
        if (mMovieList.get(mMovieIndex).vod_play_list != null && mMovieList.get(mMovieIndex).vod_play_list.size() > 0) {
            title = mMovieList.get(mMovieIndex).name + mMovieList.get(mMovieIndex).vod_play_list.get(mSubVidIndex).title;
        }
        setTitle(title);
        if (NetUtils.checkNetWork(mContext) && !NetUtils.isWiFiConnect(mContext) && !autoPlayVideo) {
            mTop.setVisibility(View.VISIBLE);
            mTitle.requestFocus();
            mError.setVisibility(VISIBLE);
            mTvRetry.setVisibility(VISIBLE);
            mTvPlayNext.setVisibility(GONE);
            mTvErrorMsg.setText("是否使用移动网络播放视频");
            mTvRetry.setText("继续播放");
        } else {
            mNiceVideoPlayer.resetAndPlay(mMovieList.get(mMovieIndex).vid,
                    mMovieList.get(mMovieIndex).vod_play_list.get(mSubVidIndex).subVid,
                    mMovieList.get(mMovieIndex).vod_play_list.get(mSubVidIndex).url, null);
            // 更新组信息
            if (mOnPlayControlListener != null) {
                mOnPlayControlListener.onPlayControl(PLAY_STATUS_PLAY_NEXT_MOVIE, mMovieList.get(mMovieIndex), mSubVidIndex);
            }
        }
    }

    /**
     * Same panel as play state -4, for callers outside the state callback.
     */
    public void showNoNetwork() {
        mLoadingView.setVisibility(GONE);
        cancelDismissLoadingTimer();
        cancelUpdateProgressTimer();
        setTopBottomVisible(false);
        mTop.setVisibility(View.VISIBLE);
        mTitle.requestFocus();
        mError.setVisibility(VISIBLE);
        mTvErrorMsg.setText(getResources().getString(R.string.player_network_error));
        mTvRetry.setVisibility(VISIBLE);
        mTvPlayNext.setVisibility(GONE);
    }

    /**
     * Each path that shows the top bar also requests focus on the title view.
     */
    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
        mTitle.requestFocus();
    }

    @Override
    public void setNiceVideoPlayer(INiceVideoPlayer niceVideoPlayer) {
        super.setNiceVideoPlayer(niceVideoPlayer);
    }

    @Override
    protected void reset() {
        super.reset();
        topBottomVisible = false;
        cancelDismissTopBottomTimer();
        cancelDismissLoadingTimer();
        mSeek.setProgress(0);
        mSeek.setSecondaryProgress(0);

        mBottom.setVisibility(View.GONE);
        mFullScreen.setImageResource(R.drawable.ic_player_enlarge);

        mTop.setVisibility(View.VISIBLE);
        mTitle.requestFocus();

        mLoadingView.setVisibility(View.GONE);
        cancelDismissLoadingTimer();
        mError.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Back exits fullscreen first, then tiny window, and only in other modes hands the press
        // to the status listener.
        if (v == mBack) {
            if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            } else if (mNiceVideoPlayer.isTinyWindow()) {
                mNiceVideoPlayer.exitTinyWindow();
            } else {
                if (mOnStatusClickListener != null) {
                    mOnStatusClickListener.onBackClick();
                }
            }
        } else if (v == mIvMore) {
            if (mOnStatusClickListener != null) {
                mOnStatusClickListener.onMoreClick();
            }
        } else if (v == mRestartPause) {
            playSwitch();
        } else if (v == mIvPlayNextBottom) {
            // The bottom next button reuses the panel's next button, so both follow the same path.
            mTvPlayNext.performClick();
        } else if (v == mFullScreen) {
            if (mNiceVideoPlayer.isNormal() || mNiceVideoPlayer.isTinyWindow()) {
                mNiceVideoPlayer.enterFullScreen();
            } else if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            }
        } else if (v == mTvRetry) {
            // With no playlist, retry asks the listener for a refresh and stops there.
            if (mMovieList == null || mMovieList.size() == 0) {
                if (mOnPlayControlListener != null) {
                    mOnPlayControlListener.onPlayControl(PLAY_STATUS_REFRESH_DATA, null, -1);
                }
                return;
            }
            // An idle player means playback never started, as after the mobile-network prompt.
            // Confirming sets the shared autoPlayVideo flag and plays the current item. Otherwise
            // the player restarts and isReplay marks the next report as "replay".
            if (mNiceVideoPlayer.isIdle()) {
                autoPlayVideo = true;
                mNiceVideoPlayer.resetAndPlay(mMovieList.get(mMovieIndex).vid,
                        mMovieList.get(mMovieIndex).vod_play_list.get(mSubVidIndex).subVid,
                        mMovieList.get(mMovieIndex).vod_play_list.get(mSubVidIndex).url, null);
            } else {
                isReplay = true;
                mNiceVideoPlayer.restart();
            }
        } else if (v == mTvPlayNext) {
            if (mMovieList == null || mMovieList.size() == 0) {
                ToastUtils.showCenterToast(mContext, "获取不到视频链接", Toast.LENGTH_SHORT);
                return;
            }
            isReplay = false;
            // After completion, state 7 has already reported the segment, so it is reported here
            // only if playback had not finished.
            if (!mNiceVideoPlayer.isCompleted()) {
                updatePlayCountToServer();
            }
            // At the last item with no episode left: wrap to the first if no more data can load.
            // Otherwise ask the listener for more data and let addMovieList continue. With no
            // listener, nothing happens.
            if (mMovieIndex == mMovieList.size() - 1 && (mMovieList.get(mMovieIndex).vod_isMovie == 1
                    || mSubVidIndex >= mMovieList.get(mMovieIndex).vod_play_list.size() - 1)) {
                if (isLoadDataComplete) {
                    mMovieIndex = 0;
                    mSubVidIndex = 0;
                    playNextMovie(mMovieIndex, mSubVidIndex);
                } else if (mOnPlayControlListener != null) {
                    isPlayNextMovie = true;
                    mOnPlayControlListener.onPlayControl(PLAY_STATUS_LOAD_NEXT_DATA, null, -1);
                }
            } else if (mMovieList.get(mMovieIndex).vod_isMovie == 1) {
                playNextMovie(mMovieIndex + 1, 0);
            } else {
                if (mSubVidIndex < mMovieList.get(mMovieIndex).vod_play_list.size() - 1) {
                    playNextMovie(mMovieIndex, mSubVidIndex + 1);
                } else {
                    playNextMovie(mMovieIndex + 1, 0);
                }
            }
        } else if (v == mTvJumpToPlay) {
            // The timer exists whenever this button can be seen, because showLastPlayTime creates
            // it before making the prompt visible.
            mDismissLastPositionCountDownTimer.cancel();
            // For a movie, or when the saved episode is the current one, the player seeks straight
            // to the saved position and the stored position is deleted. Otherwise the saved
            // episode is loaded, and showLastPlayTime does the seek once the player reports that
            // episode's saved position.
            if (mMovieList.get(mMovieIndex).vod_isMovie == 1) {
                NiceUtil.removePlayPosition(getContext(), mMovieList.get(mMovieIndex).vid);
                mNiceVideoPlayer.seekTo(mLastPlayPosition);
            } else if (mSubVidIndex == mLastSubVidIndex) {
                NiceUtil.removePlayPosition(getContext(), mMovieList.get(mMovieIndex).vid);
                mNiceVideoPlayer.seekTo(mLastPlayPosition);
            } else {
                // 更换剧集
                isJumpToPlayLast = true;
                playNextMovie(mMovieIndex, mLastSubVidIndex);
            }
            mLastPlayTime.setVisibility(GONE);
        } else if (v == this) {
            mClickCount += 1;
            if (!mHandler.hasMessages(WHAT_CLICK_EVENT)) {
                mHandler.sendEmptyMessageDelayed(WHAT_CLICK_EVENT, DOUBLE_CLICK_INTERVAL);
            }
        }
    }

    /**
     * Pauses from either playing state and resumes from either paused state, recording the pause
     * in the NiceVideoPlayerManager singleton. In any other state nothing happens.
     */
    private void playSwitch() {
        if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
            mNiceVideoPlayer.pause();
            NiceVideoPlayerManager.instance().setPause(true);
        } else if (mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPaused()) {
            mNiceVideoPlayer.restart();
            NiceVideoPlayerManager.instance().setPause(false);
        }
    }

    /**
     * Showing the bars starts the auto-hide timer unless the player is paused, and in fullscreen
     * also brings back the system UI. Hiding them cancels the timer and hides the system UI in
     * fullscreen, or only the status bar in other modes.
     */
    private void setTopBottomVisible(boolean visible) {
        mTop.setVisibility(visible ? View.VISIBLE : View.GONE);
        mBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
        topBottomVisible = visible;
        if (visible) {
            if (!mNiceVideoPlayer.isPaused() && !mNiceVideoPlayer.isBufferingPaused()) {
                startDismissTopBottomTimer();
            }
            if (mNiceVideoPlayer.isFullScreen()) {
                NiceUtil.showSystemUi(NiceUtil.scanForActivity(mContext), mIsDeviceHasNavigationBar);
            }
            mTitle.requestFocus();
        } else {
            cancelDismissTopBottomTimer();
            if (mNiceVideoPlayer.isFullScreen()) {
                NiceUtil.hideSystemUi(NiceUtil.scanForActivity(mContext), mIsDeviceHasNavigationBar);
            } else {
                NiceUtil.hideStatusBar(NiceUtil.scanForActivity(mContext));
            }
        }
    }

    /**
     * A 7000 ms one-shot timer. Its tick interval equals its length, so onTick has nothing to do.
     * It is created once and reused, and cancelling before start makes each call restart the full
     * countdown.
     */
    private void startDismissTopBottomTimer() {
        cancelDismissTopBottomTimer();
        if (mDismissTopBottomCountDownTimer == null) {
            mDismissTopBottomCountDownTimer = new CountDownTimer(7000, 7000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    setTopBottomVisible(false);
                }
            };
        }
        mDismissTopBottomCountDownTimer.start();
    }

    private void cancelDismissTopBottomTimer() {
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer.cancel();
        }
    }

    /**
     * Clears any earlier polling and posts the first speed tick at once; each tick then reposts
     * itself every second.
     */
    private void startDismissLoadingTimer() {
        cancelDismissLoadingTimer();
        mHandler.sendEmptyMessage(WHAT_UPDATE_SPEED);
    }

    /**
     * Resets the baseline so the next polling run starts from a fresh sample, and puts the label
     * back to zero speed.
     */
    private void cancelDismissLoadingTimer() {
        mLastUidRxBytes = -1;
        mTvSpeed.setText("加载中(0kb/s)");
        mHandler.removeMessages(WHAT_UPDATE_SPEED);
    }

    /**
     * Detaches the seek listener and stops both timers and the speed polling before the base class
     * releases.
     */
    public void releaseController() {
        mSeek.setOnSeekBarChangeListener(null);
        cancelDismissTopBottomTimer();
        cancelDismissLoadingTimer();
        if (mDismissLastPositionCountDownTimer != null) {
            mDismissLastPositionCountDownTimer.cancel();
        }
        release();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (isStartTrackingTouch) {
            showChangePosition(mNiceVideoPlayer.getDuration(), progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Keeps the bars on screen for the whole drag.
        isStartTrackingTouch = true;
        cancelDismissTopBottomTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isStartTrackingTouch = false;
        hideChangePosition();
        if (mNiceVideoPlayer.isBufferingPaused() || mNiceVideoPlayer.isPaused()) {
            mNiceVideoPlayer.restart();
        }
        int progress = seekBar.getProgress();
        mNiceVideoPlayer.seekTo(progress);
        mPosition.setText(NiceUtil.formatTime(progress));
        startDismissTopBottomTimer();
    }

    @Override
    protected void updateProgress() {
        long position = mNiceVideoPlayer.getCurrentPosition();
        long duration = mNiceVideoPlayer.getDuration();
        int bufferPercentage = mNiceVideoPlayer.getBufferPercentage();
        if (bufferPercentage >= 96) {
            bufferPercentage = 100;
        }
        int bufferPosition = (int) (bufferPercentage * 1f / 100 * duration);
        mSeek.setSecondaryProgress(bufferPosition);

        if (position != 0) {
            if (!isStartTrackingTouch) {
                mSeek.setProgress((int) position);
                mPosition.setText(NiceUtil.formatTime(position));
            }
            mDuration.setText(NiceUtil.formatTime(duration));
        }
    }

    @Override
    protected long getCurrentPosition() {
        return mSeek.getProgress();
    }

    @Override
    protected void showChangePosition(long duration, long newPosition) {
        mChangePosition.setVisibility(View.VISIBLE);
        mChangePositionCurrent.setText(String.format("%s/%s",
                NiceUtil.formatTime(newPosition), NiceUtil.formatTime(duration)));
        mChangePositionProgress.setProgress((int) newPosition);
        if (mNiceVideoPlayer != null && newPosition >= mNiceVideoPlayer.getCurrentPosition()) {
            mIvSeekStatus.setImageResource(R.drawable.icon_play_ahead);
        } else {
            mIvSeekStatus.setImageResource(R.drawable.icon_play_back);
        }
        mPosition.setText(NiceUtil.formatTime(newPosition));
        if (!isStartTrackingTouch) {
            mSeek.setProgress((int) newPosition);
        }
    }

    @Override
    protected void hideChangePosition() {
        mChangePosition.setVisibility(View.GONE);
    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {
        mChangeVolume.setVisibility(View.VISIBLE);
        mChangeVolumeProgress.setProgress(newVolumeProgress);

    }

    @Override
    protected void hideChangeVolume() {
        mChangeVolume.setVisibility(View.GONE);
    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {
        mChangeBrightness.setVisibility(View.VISIBLE);
        mChangeBrightnessProgress.setProgress(newBrightnessProgress);

    }

    @Override
    protected void hideChangeBrightness() {
        mChangeBrightness.setVisibility(View.GONE);
    }

    // 在已开始计时或播放器处于播放/暂停状态时重置播放起始时间
    @Override
    protected void onStart() {
        // onStop reports the segment and clears mStartPlayTime, so after a return the player state
        // checks start a new segment and the time away is not counted.
        if (mStartPlayTime != 0 || mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isPaused()
                || mNiceVideoPlayer.isBufferingPlaying() || mNiceVideoPlayer.isBufferingPaused()) {
            mStartPlayTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onResume() {
        if (mNiceVideoPlayer.isFullScreen()) {
            setTopBottomVisible(false);
            // 延迟隐藏导航栏
            mHandler.sendEmptyMessageDelayed(WHAT_HIDE_UI, 500);
        }
    }

    @Override
    protected void onPause() {

    }

    @Override
    protected void onStop() {
        updatePlayCountToServer();
    }

    @Override
    protected void showLastPlayTime(String subVid, long position) {
        final ArrayList<GroupMovieListBean.GroupPlayChildList> subPlayList = mMovieList.get(mMovieIndex).vod_play_list;
        if (mMovieList.get(mMovieIndex).vod_isMovie != 1 && TextUtils.equals(subPlayList.get(mSubVidIndex).subVid, subVid) && isJumpToPlayLast) {
            isJumpToPlayLast = false;
            NiceUtil.removePlayPosition(getContext(), mMovieList.get(mMovieIndex).vid);
            mNiceVideoPlayer.seekTo(position);
            return;
        }

        int subVidIndex = -1;
        // The loop does not stop at a match, so the last matching episode wins. With no match the
        // index stays -1 and no prompt is shown.
        for (int i = 0; i < subPlayList.size(); i++) {
            if (TextUtils.equals(subPlayList.get(i).subVid, subVid)) {
                subVidIndex = i;
            }
        }
        if (subVidIndex != -1) {
            this.mLastPlayPosition = position;
            this.mLastSubVidIndex = subVidIndex;
            mLastPlayTime.setVisibility(VISIBLE);
            if (mMovieList.get(mMovieIndex).vod_isMovie == 1) {
                mTvLastTime.setText(String.format(getResources().getString(R.string.last_movie_play_time_tips), NiceUtil.formatTime(mLastPlayPosition)));
            } else {
                mTvLastTime.setText(String.format(getResources().getString(R.string.last_tv_play_time_tips), subPlayList.get(mLastSubVidIndex).title, NiceUtil.formatTime(mLastPlayPosition)));
            }

            // The prompt timer is created once and reused. Its onFinish reads the current
            // mMovieIndex when it fires, not the index at the time it started.
            if (mDismissLastPositionCountDownTimer == null) {
                mDismissLastPositionCountDownTimer = new CountDownTimer(7000, 7000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        NiceUtil.removePlayPosition(getContext(), mMovieList.get(mMovieIndex).vid);
                        mLastPlayTime.setVisibility(GONE);
                    }
                };
            }
            mDismissLastPositionCountDownTimer.start();
        }
    }

    public void setOnStatusClickListener(OnStatusClickListener onStatusClickListener) {
        this.mOnStatusClickListener = onStatusClickListener;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * Receives back presses made outside fullscreen and tiny window, and presses of the more
     * button.
     */
    public interface OnStatusClickListener {

        void onBackClick();

        void onMoreClick();

    }

    /**
     * For status codes 1 and 2 the movie is null and subVidIndex is -1; for code 3 they are the
     * item and episode that just started.
     */
    public interface OnPlayControlListener {

        void onPlayControl(int playStatus, GroupMovieListBean.GroupMovieBean movie, int subVidIndex);
    }
}
