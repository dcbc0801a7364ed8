/*
 * Binds one row of a background-music list and drives preview playback through the shared
 * FloatingMusicPlayer singleton. setData() draws the row from the bean's playState: 1 is idle with
 * a play icon, 2 is playing with a spinning cover, and 3 shows a loading spinner. Tapping the
 * cover either pauses this row's track or calls startPlayMusic(), which configures the player,
 * wires its info, completion and error callbacks and starts async preparation. Before that, a
 * ResetBgmPlayStateEvent tells subscribed holders to drop their playing look. Tapping the use
 * button posts the chosen bean on EventBus, downloading it first if the proxy has not cached it.
 */
package com.zz.microanswer.core.discover.viewholder;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ksyun.media.player.IMediaPlayer;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.discover.bean.BgmListBean;
import com.zz.microanswer.core.discover.bean.ResetBgmPlayStateEvent;
import com.zz.microanswer.core.home.ui.DonutProgressDialog;
import com.zz.microanswer.core.home.ui.FloatingMusicPlayer;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.ZLog;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BgmViewHolder extends BaseItemHolder{

    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.iv_bgm_state)
    ImageView ivBgmState;
    @BindView(R.id.iv_bgm_loading)
    ImageView ivBgmLoading;
    @BindView(R.id.tv_bgm_name)
    TextView tvBgmName;
    @BindView(R.id.tv_bgm_author)
    TextView tvBgmAuthor;
    @BindView(R.id.tv_bgm_duration)
    TextView tvBgmDuration;

    /**
     * Null marks the "no background music" row; setData() and the click handler both branch on it.
     */
    private BgmListBean.BgmBean mBgmBean;

    private ObjectAnimator mMusicLoadingAnimation;
    private ObjectAnimator mMusicPlayingAnimation;
    /**
     * Bound to the constructing thread's Looper; it schedules the delayed loading spinner.
     */
    private Handler mHandler = new Handler();


    public BgmViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Runs when a row starts playback. If this row's bean is the player's current track, the
     * pending spinner post, the spinner and the cover spin are cleared and the bean is marked
     * idle. Otherwise only the player's bean is marked idle, so the row that shows it renders idle
     * on its next setData().
     */
    @Subscribe
    public void resetState(ResetBgmPlayStateEvent event){
        if (mBgmBean != null) {
            if (FloatingMusicPlayer.getInstance().getBgmBean() != null) {
                if (TextUtils.equals(FloatingMusicPlayer.getInstance().getPlayingMusicId(), mBgmBean.id)) {
                    mHandler.removeCallbacks(loadingMusicRunnable);
                    stopMusicLoadingAnimation();
                    stopMusicPlayingAnimation();

                    ivBgmState.setImageResource(R.drawable.icon_bgm_play);
                    mBgmBean.playState = 1;
                }else{
                    FloatingMusicPlayer.getInstance().getBgmBean().playState = 1;
                }
            }
        }
    }

    @OnClick({R.id.iv_cover, R.id.iv_use_bgm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cover:
                if (mBgmBean != null) {
                    // Pauses only when all three hold: a player exists, its track id equals this
                    // row's id, and it is actually playing. A paused or finished track of this row
                    // falls through to startPlayMusic(), which restarts it from 0.
                    if (FloatingMusicPlayer.getInstance().getKSYMediaPlayer() != null
                            && TextUtils.equals(FloatingMusicPlayer.getInstance().getPlayingMusicId(), mBgmBean.id)
                            && FloatingMusicPlayer.getInstance().getKSYMediaPlayer().isPlaying()) {//正在播
                        FloatingMusicPlayer.getInstance().getKSYMediaPlayer().pause();
                        stopMusicPlayingAnimation();

                        ivBgmState.setImageResource(R.drawable.icon_bgm_play);
                        mBgmBean.playState = 1;
                    }
                    else {//未在播
                        startPlayMusic();
                    }
                }
                break;
            case R.id.iv_use_bgm:
                if (mBgmBean == null) {//使用无背景音乐
                    // An empty bean tells subscribers that no music was chosen.
                    EventBus.getDefault().post(new BgmListBean.BgmBean());
                } else {//使用选择的音乐
                    // A cached URL is posted at once; otherwise a download dialog is shown and the
                    // bean is posted from its completion callback.
                    if(MaApplication.getProxy(MaApplication.getInstance().getApplicationContext()).isCached(mBgmBean.url)){
                        EventBus.getDefault().post(mBgmBean);
                    } else {
                        ZLog.i("下载音乐");
                        DonutProgressDialog donutProgressDialog = DonutProgressDialog.newInstance(mBgmBean.url, 2);
                        donutProgressDialog.setOnDownloadCompleteListener(new DonutProgressDialog.DownloadCompleteListener() {
                            @Override
                            public void onComplete(String filePath) {
                                EventBus.getDefault().post(mBgmBean);
                            }
                        });
                        // Requires the item view's context to be a FragmentActivity; any other
                        // context makes this cast throw.
                        donutProgressDialog.show(((FragmentActivity)(itemView.getContext())).getSupportFragmentManager(), "DonutProgressDialog");
                    }
                }
                break;
        }
    }

    /**
     * Holders are reused, so the cover rotation left by the previous item is cleared before the
     * new bean is drawn.
     */
    public void setData(BgmListBean.BgmBean bgmBean) {
        this.mBgmBean = bgmBean;

        stopMusicPlayingAnimation();

        if (mBgmBean == null) {
            ivCover.setImageResource(R.drawable.icon_bgm_default);
            tvBgmName.setText("无背景音乐");
            ivBgmLoading.setVisibility(View.GONE);
            ivBgmState.setVisibility(View.GONE);
            tvBgmAuthor.setVisibility(View.GONE);
            tvBgmDuration.setVisibility(View.GONE);
        } else {
            // Starting each binding at zero gives the bean a fresh budget of connection retries in
            // onError.
            mBgmBean.retryCount = 0;
            GlideUtils.loadImage(ivCover.getContext(), mBgmBean.coverImage, ivCover);
            ivBgmState.setVisibility(View.VISIBLE);
            tvBgmAuthor.setVisibility(View.VISIBLE);
            tvBgmDuration.setVisibility(View.VISIBLE);

            tvBgmName.setText(bgmBean.title);
            tvBgmAuthor.setText(bgmBean.artist);
            tvBgmDuration.setText(bgmBean.duration);

            // A playState other than 1, 2 or 3 leaves the loading view and the state icon's image
            // as the previous binding left them.
            if (mBgmBean.playState == 1) {
                ivBgmLoading.setVisibility(View.GONE);
                mHandler.removeCallbacks(loadingMusicRunnable);
                stopMusicLoadingAnimation();
                stopMusicPlayingAnimation();

                ivBgmState.setImageResource(R.drawable.icon_bgm_play);
            } else if (mBgmBean.playState == 2) {
                ivBgmLoading.setVisibility(View.GONE);
                mHandler.removeCallbacks(loadingMusicRunnable);
                stopMusicLoadingAnimation();
                startMusicPlayingAnimation();

                ivBgmState.setImageResource(R.drawable.icon_bgm_pause);
            } else if (mBgmBean.playState == 3) {
                // In the loading state the play/pause icon is hidden and the spinner starts at
                // once, without the usual 1 s delay.
                ivBgmState.setVisibility(View.GONE);
                startMusicLoadingAnimation();
                stopMusicPlayingAnimation();
            }
        }
    }

    /**
     * Posted with a 1000 ms delay when preparation or buffering starts, and removed when audio
     * begins. A stall shorter than a second therefore never shows the spinner: buffering that
     * starts at t=0 and ends at t=600 ms removes the post before it runs.
     */
    private Runnable loadingMusicRunnable = new Runnable() {
        @Override
        public void run() {
            //开启loading动画
            startMusicLoadingAnimation();
        }
    };

    private void startPlayMusic() {
        // For the same track with a live player, playback restarts from position 0 instead of
        // rebuilding the player.
        if (TextUtils.equals(FloatingMusicPlayer.getInstance().getPlayingMusicId(), mBgmBean.id)
                && FloatingMusicPlayer.getInstance().getKSYMediaPlayer() != null) {
            FloatingMusicPlayer.getInstance().getKSYMediaPlayer().seekTo(0, true);
            FloatingMusicPlayer.getInstance().getKSYMediaPlayer().start();
            startMusicPlayingAnimation();
        } else {
            // Captured so the callbacks below keep acting on the bean that started this playback,
            // even if the holder is rebound to another item before they fire.
            final BgmListBean.BgmBean playingBean = mBgmBean;
            FloatingMusicPlayer.getInstance().init(itemView.getContext());
            FloatingMusicPlayer.getInstance().getKSYMediaPlayer().setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                }
            });
            FloatingMusicPlayer.getInstance().getKSYMediaPlayer().setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                    switch (i) {
                        // Each BUFFERING_START posts another delayed spinner. BUFFERING_END and AUDIO_RENDERING_START cancel it, clear
                        // retries and mark the player's bean as playing.
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                            //加载
                            mHandler.postDelayed(loadingMusicRunnable, 1000);
                            break;
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                            //播放
                            playingBean.retryCount = 0;
                            mHandler.removeCallbacks(loadingMusicRunnable);
                            stopMusicLoadingAnimation();
                            ivBgmState.setImageResource(R.drawable.icon_bgm_pause);
                            FloatingMusicPlayer.getInstance().getBgmBean().playState = 2;
                            break;
                        case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                            //播放
                            playingBean.retryCount = 0;
                            mHandler.removeCallbacks(loadingMusicRunnable);
                            stopMusicLoadingAnimation();
                            ivBgmState.setImageResource(R.drawable.icon_bgm_pause);
                            FloatingMusicPlayer.getInstance().getBgmBean().playState = 2;
                            break;
                    }
                    return false;
                }
            });
            // On a natural end the cover stops spinning, the play icon returns and the player's
            // bean goes back to idle (1).
            FloatingMusicPlayer.getInstance().getKSYMediaPlayer().setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    stopMusicPlayingAnimation();
                    ivBgmState.setImageResource(R.drawable.icon_bgm_play);
                    FloatingMusicPlayer.getInstance().getBgmBean().playState = 1;
                }
            });
            FloatingMusicPlayer.getInstance().getKSYMediaPlayer().setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    // With no network, all animation and the pending spinner stop, the player is
                    // destroyed and the user is told; no retry is made.
                    if (!NetUtils.checkNetWork(itemView.getContext())) {
                        mHandler.removeCallbacks(loadingMusicRunnable);
                        stopMusicLoadingAnimation();
                        stopMusicPlayingAnimation();
                        FloatingMusicPlayer.getInstance().destroy();
                        Toast.makeText(itemView.getContext(), "未连接网络", Toast.LENGTH_SHORT).show();
                    } else if (i == -1004) {//连接失败
                        // retryCount starts at 0, so failures seen at counts 0, 1, 2 and 3 each
                        // retry, which is four retries. The fifth consecutive failure, at count 4,
                        // gives up and marks the bean idle. A buffering end or the start of audio
                        // rendering resets the count.
                        if (playingBean.retryCount > 3) {
                            mHandler.removeCallbacks(loadingMusicRunnable);
                            stopMusicLoadingAnimation();
                            stopMusicPlayingAnimation();
                            ivBgmState.setImageResource(R.drawable.icon_bgm_play);
                            playingBean.playState = 1;
                            FloatingMusicPlayer.getInstance().destroy();
                            Toast.makeText(itemView.getContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            // startPlayMusic() reads mBgmBean, so the playing bean is swapped in
                            // for the retry and the bound bean is restored afterwards. This keeps
                            // the retry on the original track even when the holder now shows
                            // another item.
                            playingBean.retryCount++;
                            FloatingMusicPlayer.getInstance().destroy();
                            BgmListBean.BgmBean boundBean = mBgmBean;
                            mBgmBean = playingBean;
                            startPlayMusic();
                            mBgmBean = boundBean;
                        }
                    } else {
                        // These three codes only add a specific toast; every other error code
                        // shares the reset that follows.
                        if (i == -10008) {
                            Toast.makeText(itemView.getContext(), "找不到音频文件", Toast.LENGTH_SHORT).show();
                        }
                        if (i == -10013) {
                            Toast.makeText(itemView.getContext(), "播放器不支持该音频格式", Toast.LENGTH_SHORT).show();
                        }
                        if (i == -10017) {
                            Toast.makeText(itemView.getContext(), "音频解析错误", Toast.LENGTH_SHORT).show();
                        }
                        mHandler.removeCallbacks(loadingMusicRunnable);
                        stopMusicLoadingAnimation();

                        stopMusicPlayingAnimation();
                        ivBgmState.setImageResource(R.drawable.icon_bgm_play);
                        FloatingMusicPlayer.getInstance().getBgmBean().playState = 1;
                        FloatingMusicPlayer.getInstance().destroy();
                    }
                    return false;
                }
            });
            FloatingMusicPlayer.getInstance().getKSYMediaPlayer().setVolume(1, 1);//设置初始音量
            (FloatingMusicPlayer.getInstance().getKSYMediaPlayer()).setBufferTimeMax(2.0f);//设置缓冲区最大时长
            (FloatingMusicPlayer.getInstance().getKSYMediaPlayer()).setBufferSize(15);//设置缓冲区大小
            FloatingMusicPlayer.getInstance().getKSYMediaPlayer().setTimeout(20, 30);//设置超时时间
            FloatingMusicPlayer.getInstance().getKSYMediaPlayer().setSpeed(1);
            try {
                // The URL goes through the application's caching proxy, the same one whose
                // isCached() check decides in onClick() whether a download is needed.
                FloatingMusicPlayer.getInstance().getKSYMediaPlayer().setDataSource(MaApplication.getProxy(itemView.getContext()).getProxyUrl(mBgmBean.url));
                FloatingMusicPlayer.getInstance().getKSYMediaPlayer().shouldAutoPlay(true);
                FloatingMusicPlayer.getInstance().getKSYMediaPlayer().prepareAsync();
                // Cancelled by the BUFFERING_END/AUDIO_RENDERING_START path. If setDataSource throws, nothing is posted and
                // only the stack trace is printed.
                mHandler.postDelayed(loadingMusicRunnable, 1000);

                // The event is posted before setBgmBean(mBgmBean), and the cover spin starts after
                // the post. A reset handled synchronously on this holder therefore cannot cancel
                // the spin it has just started.
                EventBus.getDefault().post(new ResetBgmPlayStateEvent());
                startMusicPlayingAnimation();
                FloatingMusicPlayer.getInstance().setBgmBean(mBgmBean);
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Built lazily once per holder: a linear turn of the cover from 0 to 359 degrees every 10 000
     * ms, repeated forever. The isStarted() check keeps repeat calls from restarting the turn at
     * 0.
     */
    private void startMusicPlayingAnimation() {
        if (mMusicPlayingAnimation == null) {
            mMusicPlayingAnimation = ObjectAnimator.ofFloat(ivCover, "rotation", 0, 359);
            mMusicPlayingAnimation.setDuration(10000);
            mMusicPlayingAnimation.setRepeatMode(ValueAnimator.RESTART);//重放
            mMusicPlayingAnimation.setRepeatCount(Animation.INFINITE);//一直
            mMusicPlayingAnimation.setInterpolator(new LinearInterpolator());//匀速
        }

        if (!mMusicPlayingAnimation.isStarted()) {
            mMusicPlayingAnimation.start();
        }
    }

    /**
     * Rotation is reset to 0 even when no animator exists, so a recycled cover never stays tilted.
     */
    private void stopMusicPlayingAnimation() {
        if (mMusicPlayingAnimation != null) {
            if (mMusicPlayingAnimation.isStarted()) {
                mMusicPlayingAnimation.cancel();
            }
        }
        ivCover.setRotation(0);
    }

    /**
     * Always swaps the state icon for the spinner, which turns counter-clockwise from 0 to -359
     * degrees every 1 200 ms.
     */
    private void startMusicLoadingAnimation() {
        ivBgmState.setVisibility(View.GONE);
        ivBgmLoading.setVisibility(View.VISIBLE);

        if (mMusicLoadingAnimation == null) {
            mMusicLoadingAnimation = ObjectAnimator.ofFloat(ivBgmLoading, "rotation", 0, -359);
            mMusicLoadingAnimation.setDuration(1200);
            mMusicLoadingAnimation.setRepeatMode(ValueAnimator.RESTART);//重放
            mMusicLoadingAnimation.setRepeatCount(Animation.INFINITE);//一直
            mMusicLoadingAnimation.setInterpolator(new LinearInterpolator());//匀速
        }

        if (!mMusicLoadingAnimation.isStarted()) {
            mMusicLoadingAnimation.start();
        }
    }

    /**
     * Always restores the state icon. A running animator is cancelled and dropped, so the next
     * start builds a fresh one; an animator that never started is kept.
     */
    private void stopMusicLoadingAnimation() {
        ivBgmLoading.setVisibility(View.GONE);
        ivBgmState.setVisibility(View.VISIBLE);

        if (mMusicLoadingAnimation != null) {
            if (mMusicLoadingAnimation.isStarted()) {
                mMusicLoadingAnimation.cancel();
                mMusicLoadingAnimation = null;
            }
        }
    }
}
