/*
 * Plays a single video full screen in a KSY texture view, with a seek bar, elapsed and total time,
 * and a controller and back button that slide in and out. init reads videoUrl, thumbUrl and msgId
 * from the arguments. A local path, or a remote URL whose cached copy exists, goes straight to
 * startToPlay. Otherwise an EmDownloadVideoBean downloads the video while a progress view and
 * thumbnail show, then hands the file to startToPlay. startToPlay wires the player listeners and
 * prepares asynchronously, and onPrepared starts playback. One Handler carries the 3 s auto-hide
 * timer and is also given to the download.
 */
package com.zz.microanswer.player;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYHardwareDecodeWhiteList;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.message.emmessage.bean.EmDownloadVideoBean;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.ui.VideoLoadingView;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.io.File;
import java.io.IOException;

public class VideoPlayerFragment extends BaseFragment {

    @BindView(R.id.ksy_video_player)
    KSYTextureView ksyPlayer;
    @BindView(R.id.video_play_controller_but)
    ImageView videoPlayControllerBut;
    @BindView(R.id.video_play_controller_play_time)
    TextView videoPlayControllerPlayTime;
    @BindView(R.id.video_play_controller_play_bar)
    SeekBar videoPlayControllerPlayBar;
    @BindView(R.id.video_play_controller_play_time2)
    TextView videoPlayControllerPlayTime2;
    @BindView(R.id.video_play_controller)
    RelativeLayout videoPlayController;
    @BindView(R.id.video_center_player)
    ImageView videoCenterPlayer;
    @BindView(R.id.video_loading)
    VideoLoadingView loadingView;
    @BindView(R.id.video_play_thumb)
    ImageView thumbView;
    @BindView(R.id.video_play_back)
    ImageView back;

    /**
     * Measured height of the back button, read after layout in init; the button hides by sliding
     * up this far.
     */
    private int backHeight = 0;

    private String videoUrl;

    /**
     * Besides the auto-hide timer, this handler is passed to the download bean, and every
     * removeCallbacksAndMessages(null) here clears all work queued on it.
     */
    private Handler handler = new Handler();

    /**
     * Measured height of the controller bar; it hides by sliding down this far. It stays 0 until
     * the post in init runs.
     */
    private int controllerHeight = 0;

    // 下载视频是否成功
    private boolean isDownloadSuccessful = false;
    // 是否显示控制视频播放
    private boolean isShowController = false;
    // 回到页面时是否继续播放
    private boolean resumeOnReturn = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_player, null);
        // Binding has to happen before init, which touches the bound views at once.
        ButterKnife.bind(this, root);
        init();
        return root;
    }

    private void init() {

        // Heights are only known after layout, so the read is posted to run once the controller
        // has been measured.
        videoPlayController.post(new Runnable() {
            @Override
            public void run() {
                controllerHeight = videoPlayController.getHeight();
                backHeight = back.getHeight();
                // Start hidden: the controller is pushed down by its own height and the back
                // button up by its own, both transparent; hideOrShowController animates between
                // these offsets and zero.
                ViewCompat.setAlpha(videoPlayController, 0);
                ViewCompat.setTranslationY(videoPlayController, controllerHeight);
                ViewCompat.setAlpha(back, 0);
                ViewCompat.setTranslationY(back, -backHeight);
            }
        });

        hideBottomUIMenu();

        // The arguments must carry videoUrl, since it is dereferenced just below; thumbUrl and
        // msgId are only used on the download path.
        videoUrl = getArguments().getString("videoUrl");
        String thumbUrl = getArguments().getString("thumbUrl");
        String msgId = getArguments().getString("msgId");

        // Any string containing "http" counts as remote; everything else is played directly as a
        // local file path.
        if (videoUrl.contains("http")) {
            // Cache name is the chat video directory plus the URL's hashCode plus ".mp4";
            // onDestroy rebuilds the same path to delete an unfinished file, so the two
            // expressions must stay in step.
            String localPath = UserChatHelper.getInstance().getmChatFriendVideoPath() + videoUrl.hashCode() + ".mp4";
            File file = new File(localPath);

            if (file.exists()) {
                startToPlay(localPath);
            } else {
                // 没有缓存的话 就要访问网络进行加载了。
                loadingView.setVisibility(View.VISIBLE);

                // 加载图片
                thumbView.setVisibility(View.VISIBLE);
                GlideUtils.loadCenterImage(getContext(), thumbUrl, thumbView);

                // The handler is passed along with the URL and message id; these callbacks update
                // views.
                EmDownloadVideoBean downloadVideoBean = new EmDownloadVideoBean(videoUrl, msgId, handler);

                downloadVideoBean.setOnVideoDownloadListener(new EmDownloadVideoBean.OnVideoDownloadListener() {
                    @Override
                    public void onProgress(long current, long total) {
                        // Byte progress scaled to 0..360: 512 of 1024 bytes gives 0.5 * 360 = 180.
                        loadingView.setCurrentNum((int) (((double) current / total) * 360));
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        // startToPlay marks the download as successful, so onDestroy will keep
                        // this file.
                        startToPlay(filePath);
                    }

                    @Override
                    public void onFailed() {
                        // Only the loading view is hidden; the thumbnail stays and nothing plays.
                        loadingView.setVisibility(View.GONE);
                    }
                });
                downloadVideoBean.start();
            }
        } else {
            // 本地播放视频
            startToPlay(videoUrl);
        }

    }

    private void startToPlay(String path) {
        // Set before any playback starts, so onDestroy deletes the cache file only when the
        // download never reached this point; local and cached plays also set it.
        isDownloadSuccessful = true;
        ksyPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // From here on, seek bar units are milliseconds, matching getCurrentPosition and
                // seekTo. A 125400 ms video gets max 125400 and shows "02:05".
                videoPlayControllerPlayBar.setMax((int) iMediaPlayer.getDuration());
                videoPlayControllerPlayTime2.setText(timeParse(iMediaPlayer.getDuration()));
                // Autoplay is turned off before prepareAsync, so playback begins only here.
                ksyPlayer.start();
            }
        });

        ksyPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                // The player is released and true is returned to report the error as handled; the
                // user sees only the toast.
                ksyPlayer.release();
                loadingView.setVisibility(View.GONE);
                Toast.makeText(getContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
                return true;
            }
        });



        // 监听视频加载状态
        ksyPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                // Only the first rendered frame is acted on, hiding the loading view and
                // thumbnail; other info codes fall through and false is returned.
                switch (i) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        // 视频正式在播放了，取消正在加载视图
                        loadingView.setVisibility(View.GONE);
                        // 取消缩略图
                        thumbView.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });

        ksyPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Resetting to the play icon means the next tap on either play button goes through
                // playOrPause's start branch.
                videoPlayControllerBut.setImageResource(R.mipmap.ic_play_but);
                videoCenterPlayer.setVisibility(View.VISIBLE);
            }
        });

        ksyPlayer.setVolume(1.0f,1.0f);
        ksyPlayer.setBufferTimeMax(2.0f);
        ksyPlayer.setBufferSize(15);
        // set the timeout of the connection
        ksyPlayer.setTimeout(5, 30);
        ksyPlayer.setLooping(false);

        ksyPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
                // Position and elapsed time are refreshed only from buffering callbacks while
                // playing: at 65000 ms the bar sits at 65000 and the text reads "01:05".
                if (iMediaPlayer.isPlaying()) {
                    videoPlayControllerPlayBar.setProgress((int) iMediaPlayer.getCurrentPosition());
                    videoPlayControllerPlayTime.setText(timeParse(iMediaPlayer.getCurrentPosition()));
                }
            }
        });
        ksyPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                // A drag pauses in onStartTrackingTouch, so playback resumes here and the 3 s hide
                // countdown is armed again.
                iMediaPlayer.start();

                postHideControllerEvent();
            }
        });

        // 在播放前修改默认的解码方式
        if (KSYHardwareDecodeWhiteList.getInstance().getCurrentStatus() == 12 &&
                (KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH264() ||
                        KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH265())) {
            // Auto decode is chosen only when the white list status is 12 and H.264 or H.265
            // hardware decoding is supported; otherwise the player keeps its default mode.
            ksyPlayer.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
        }

        ksyPlayer.setSpeed(1.0f);

        // Player 调用 setDataSource 进行视频源设置
        try {
            ksyPlayer.setDataSource(path);
            ksyPlayer.shouldAutoPlay(false);
            // player 将视频设置成异步准备
            ksyPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // This range applies only until onPrepared replaces it with the duration in milliseconds.
        videoPlayControllerPlayBar.setMax(100);
        videoPlayControllerPlayBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancelling the pending hide keeps the controller on screen while the user drags.
                handler.removeCallbacksAndMessages(null);
                ksyPlayer.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds because the max was set to the duration, so it
                // passes straight to seekTo.
                ksyPlayer.seekTo(seekBar.getProgress(), true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only when it was running at the last onPause; resumeOnReturn starts
        // true, and isPlayable guards against a player that is not yet prepared.
        if(ksyPlayer != null && ksyPlayer.isPlayable() && resumeOnReturn){
            ksyPlayer.start();
            ksyPlayer.setKeepScreenOn(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remembers whether the video was playing, so onResume does not start a video the user had
        // paused.
        resumeOnReturn = ksyPlayer.isPlaying();
        if(ksyPlayer.isPlaying()){
            ksyPlayer.pause();
            ksyPlayer.setKeepScreenOn(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ksyPlayer.setComeBackFromShare(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending hide timer, so nothing toggles views after destroy.
        handler.removeCallbacksAndMessages(null);
        if(ksyPlayer != null){
            ksyPlayer.release();
            ksyPlayer.setKeepScreenOn(false);
        }
        // Still false means startToPlay never ran, i.e. a download was cut short: request 1233 is
        // cancelled and the file at the cache path is removed.
        if (!isDownloadSuccessful) {
            // 连接没有释放 要把连接关闭了
            NetworkManager.getInstance().cancelRequestCall(1233);
            // 要把未下载完的文件删除了
            File delFile = new File(UserChatHelper.getInstance().getmChatFriendVideoPath() + videoUrl.hashCode() + ".mp4");
            if (delFile.exists()) {
                delFile.delete();
            }
        }
    }

    @OnClick({R.id.video_play_back, R.id.video_play_controller_but, R.id.ksy_video_player_click, R.id.video_center_player})
    public void onClick(View view) {
        // The two play buttons toggle playback; a tap on the video surface shows or hides the
        // controller; back finishes the host activity.
        switch (view.getId()) {
            case R.id.video_play_back:
                getActivity().finish();
                break;
            case R.id.video_play_controller_but:
            case R.id.video_center_player:
                playOrPause();
                // While the controller is shown, each tap restarts the 3 s hide countdown. A
                // hidden controller stays hidden.
                if (isShowController) {
                    postHideControllerEvent();
                }
                break;
            case R.id.ksy_video_player_click:
                hideOrShowController();
                break;
        }
    }

    private void playOrPause() {
        // Keeps the icons in step with the state: while playing, the bar shows the pause icon and
        // the center button is gone.
        if (ksyPlayer.isPlaying()) {
            ksyPlayer.pause();
            videoPlayControllerBut.setImageResource(R.mipmap.ic_play_but);
            videoCenterPlayer.setVisibility(View.VISIBLE);
        } else {
            ksyPlayer.start();
            videoPlayControllerBut.setImageResource(R.mipmap.ic_pause_but);
            videoCenterPlayer.setVisibility(View.GONE);
        }
    }

    private void hideOrShowController() {
        // Flips the flag first; both animations and the timer choice below read the new value.
        isShowController = !isShowController;
        ViewCompat.animate(videoPlayController)
                .alpha(isShowController ? 1 : 0)
                .translationY(isShowController ? 0 : controllerHeight)
                .setDuration(300).start();

        ViewCompat.animate(back)
                .alpha(isShowController ? 1 : 0)
                .translationY(!isShowController ? -backHeight : 0)
                .setDuration(300).start();

        // The timer calls this same toggle, so it is armed only when showing. When hiding, it is
        // cleared, or a pending run would show the controller again. System bars are hidden again
        // each time the controller appears.
        if (isShowController) {
            postHideControllerEvent();
            hideBottomUIMenu();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void restart(String videoUrl){
        // 重新开始播放当前视频源
        ksyPlayer.release(); // 释放原来的播放资源

        // 设置视频源
        try {
            ksyPlayer.setDataSource(videoUrl);

            // 不自动播放
            ksyPlayer.shouldAutoPlay(false);

            // player 开始异步准备
            ksyPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void postHideControllerEvent() {
        // Clearing first makes each call restart the 3 s countdown rather than stack a second
        // toggle.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideOrShowController();
            }
        }, 3000);
    }

    private long minute = 0;
    private long seconds = 0;
    private long second = 0;
    private String timeStr = "";

    /**
     * Formats milliseconds as mm:ss. 125400 ms gives 2 minutes and round(5.4) = 5 seconds, so
     * "02:05". Seconds are rounded rather than truncated, and a round-up to 60 is carried into
     * the minute: 59600 ms gives "01:00". Minutes above 99 print three digits. The fields above
     * are reused by every call.
     */
    public String timeParse(long duration) {
        timeStr = "";
        minute = duration / 60000;
        seconds = duration % 60000;
        // Dividing by 1000f keeps the fraction so rounding works; integer division would turn 5400
        // ms into 5 by truncation.
        second = Math.round(seconds / 1000f);
        if (second == 60) {
            minute++;
            second = 0;
        }

        if (minute < 10) {
            timeStr += "0";
        }
        timeStr += minute + ":";

        if (second < 10) {
            timeStr += "0";
        }
        timeStr += second;

        return timeStr;
    }


    /**
     * API 12 to 18 hides only the navigation and status bars. API 19 and up also lays content out
     * behind them and uses immersive mode. API 11 and below is left unchanged.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getActivity().getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


}
