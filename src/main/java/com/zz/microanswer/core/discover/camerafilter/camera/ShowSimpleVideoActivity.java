/*
 * Shows a single video from the launching intent full screen, in one of two modes picked by the
 * "type" extra. In the dynamic-video mode the controls are hidden and a preview image with a
 * spinner covers the player until the first frame renders. In the clip mode the controls are left
 * as the layout sets them, and the confirm button passes the video on to ClipActivity. onCreate
 * binds views, then init reads the extras and calls initVideoPlayer, which installs listeners
 * before preparing the player asynchronously. Touches and lifecycle callbacks then pause and
 * resume that one player, which onDestroy releases.
 */
package com.zz.microanswer.core.discover.camerafilter.camera;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.utils.ZLog;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.io.IOException;

/**
 * 展示视频文件
 */
public class ShowSimpleVideoActivity extends BaseActivity {

    @BindView(R.id.ksy_video_player)
    KSYTextureView ksyTextureView;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    /**
     * Path or URL from the "videoUrl" extra; it is given to the player and forwarded to
     * ClipActivity as "videoPath".
     */
    private String url;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_back)
    TextView back;
    @BindView(R.id.rl_bottom)
    RelativeLayout bottom;
    @BindView(R.id.video_preview)
    ImageView previewView;
    @BindView(R.id.video_progressbar)
    ProgressBar progressBar;
    private boolean isFirst;
    /**
     * Read from the "time" extra only in HAS_TRUE mode; otherwise it stays 0, and sure() still
     * forwards it.
     */
    private long time;
    /**
     * topicId falls back to 0 and topicTitle to null when their extras are absent; both pass
     * unchanged to ClipActivity.
     */
    private int topicId;
    private String topicTitle;
    // 展示但视频动态 表示为动态过来的视频 不需要选取视频片段
    public static final int ONLY_VIDEO = 1;
    // 展示需要剪辑的视频 表示从拍摄过来的视频
    public static final int HAS_TRUE = 2;

    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_sure)
    public void sure() {
        // Starts the clipping screen with this video and its extras, then finishes, so pressing
        // back from ClipActivity does not return here.
        Intent intent = new Intent(this, ClipActivity.class);
        intent.putExtra("videoPath", url);
        intent.putExtra("time", time);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("topic_title", topicTitle);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_simple_video);
        getWindow().setBackgroundDrawable(null);
        // Views must be bound before init runs, because init and the player setup use them.
        ButterKnife.bind(this);
        init();
    }


    private void init() {
        // A missing "type" extra means ONLY_VIDEO; a value other than 1 or 2 reads no time and
        // skips the visibility changes below.
        int type = getIntent().getIntExtra("type", ONLY_VIDEO);
        url = getIntent().getStringExtra("videoUrl");
        topicId = getIntent().getIntExtra("topic_id", 0);
        topicTitle = getIntent().getStringExtra("topic_title");
        ZLog.i("video url = " + url);
        if (type == HAS_TRUE) {
            time = getIntent().getLongExtra("time", 0);
        }
        hideBottomUIMenu();
        // Player setup needs url, so it runs after the extras are read.
        initVideoPlayer();
        if (type == ONLY_VIDEO) {
            title.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            previewView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // The "pic" extra fills the preview that covers the player until rendering starts; the
            // controls hidden here reappear whenever a touch pauses playback.
            GlideUtils.loadCenterImage(this, getIntent().getStringExtra("pic"), previewView);
        }
    }

    private void initVideoPlayer() {
        ksyTextureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up action toggles playback. Returning true consumes the whole
                // gesture, so the texture view's own touch handling never runs.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        // Pausing shows the play icon and the controls, and resuming hides them; a
                        // tap before the player is playable does nothing.
                        if (ksyTextureView.isPlaying()) {
                            // 暂停
                            ksyTextureView.pause();
                            ivPlay.setVisibility(View.VISIBLE);
                            title.setVisibility(View.VISIBLE);
                            back.setVisibility(View.VISIBLE);
                            bottom.setVisibility(View.VISIBLE);
                        } else if (ksyTextureView.isPlayable()) {
                            // 播放
                            ivPlay.setVisibility(View.GONE);
                            ksyTextureView.start();
                            title.setVisibility(View.GONE);
                            back.setVisibility(View.GONE);
                            bottom.setVisibility(View.GONE);
                        }
                        break;
                }
                return true;
            }
        });
        ksyTextureView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            public void onPrepared(IMediaPlayer mp) {
                // Playback begins from this callback once prepareAsync completes.
                mp.start();
            }
        });
        ksyTextureView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        ksyTextureView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Until this event the preview image stays over the player.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // 消除选取视频中的黑屏
                    previewView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    progressBar.setVisibility(View.GONE);
                }
                return false;
            }
        });
        ksyTextureView.setVolume(1.0f, 1.0f);
        ksyTextureView.setBufferTimeMax(2.0f);
        ksyTextureView.setBufferSize(15);
        ksyTextureView.setTimeout(20, 30);
        // Looping restarts the video at its end, so the touch toggle and the lifecycle callbacks
        // handle every stop.
        ksyTextureView.setLooping(true);
        // Auto decode mode is set only when the whitelist status equals 12 and the whitelist
        // reports H.264 or H.265 hardware support; otherwise the player keeps its default decode
        // mode.
        if (KSYHardwareDecodeWhiteList.getInstance().getCurrentStatus() == 12) {
            //判断白名单，并设置解码模式
            if (KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH264() ||
                    KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH265()) {
                ksyTextureView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
            }
        }
        ksyTextureView.setSpeed(1.0f);
        try {
            ksyTextureView.setDataSource(url);
            ksyTextureView.shouldAutoPlay(false);
            ksyTextureView.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "视频无法播放", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    //隐藏虚拟按键
    protected void hideBottomUIMenu() {
        // API levels 12 to 18 only hide the navigation bar, 19 and above use the immersive flags,
        // and 11 and below are left unchanged; for example, API 16 takes the first branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // The layout flags let content extend under the hidden bars, and IMMERSIVE keeps them
            // hidden while the user touches the content; an edge swipe brings them back.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This restarts any playable video on return, including one the user had paused by touch;
        // before preparation it does nothing, and onPrepared starts playback later.
        if (ksyTextureView != null && ksyTextureView.isPlayable()) {
            ivPlay.setVisibility(View.GONE);
            ksyTextureView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Shows the play icon so the paused state is visible until onResume restarts playback.
        if (ksyTextureView != null && ksyTextureView.isPlaying()) {
            ksyTextureView.pause();
            ivPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ksyTextureView.setComeBackFromShare(true);
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class tears down; it must not be used after this.
        ksyTextureView.release();
        super.onDestroy();
    }
}
