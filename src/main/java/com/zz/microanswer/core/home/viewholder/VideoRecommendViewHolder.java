/*
 * Shows one recommended video card whose playback runs on the player returned by
 * FloatingVideoPlayer.getInstance(). setData sizes the video box and shows the cover with a
 * loading animation. startToPlay checks the network type against the static autoPlayVideo choice.
 * It then calls start, which builds the player, attaches its listeners, picks a proxied or direct
 * source and prepares it asynchronously. Taps toggle pause and play through onContentClick, while
 * stopPlay, pausePlay, resumePlay and release let the list drive the player; isPause and the
 * bean's isClickToPause decide whether a prepared video may start.
 */
package com.zz.microanswer.core.home.viewholder;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYHardwareDecodeWhiteList;
import com.ksyun.media.player.KSYMediaPlayer;
import com.yalantis.ucrop.util.ScreenUtils;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.discover.bean.RecommendShareBean;
import com.zz.microanswer.core.home.ui.FloatingVideoPlayer;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.ToastUtils;
import com.zz.microanswer.utils.ZLog;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.io.File;
import java.io.IOException;

public class VideoRecommendViewHolder extends BaseRecommendViewHolder {


    /**
     * The choice about playing on mobile data is static, so it holds for every card. 0 means not
     * asked yet, so the dialog shows. 1 means declined, so cards show the play icon instead. 2
     * means accepted, so start runs without asking.
     */
    private static int autoPlayVideo = 0;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    /**
     * Taken from ivLoading's drawable in the constructor; the cast needs the layout to give
     * ivLoading an AnimationDrawable.
     */
    AnimationDrawable ivLoadingDrawable;

    /**
     * Set by pausePlay when a pause arrives while a player exists but is not yet playing, so
     * onPrepared skips start; cleared by start and resumePlay.
     */
    private boolean isPause = false;

    public VideoRecommendViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        rlVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap bumps the click count and pushes message 2 back to 200 ms from now, so
                // taps closer together than 200 ms produce a single message.
                mContentClickCount++;

                mHandler.removeMessages(2);
                mHandler.sendEmptyMessageDelayed(2, 200);
            }
        });
        // Must come after ButterKnife.bind, since ivLoading is null until the binding fills it.
        ivLoadingDrawable = (AnimationDrawable) ivLoading.getDrawable();

    }

    @Override
    protected void onContentClick() {
        super.onContentClick();
        // The play icon's visibility stands for the state: GONE means playing, so the tap pauses;
        // VISIBLE means paused or stopped, so the tap resumes.
        if (ivPlay.getVisibility() == View.GONE) {
            // play->pause
            mRecommendBean.isClickToPause = true;
            ivPlay.setVisibility(View.VISIBLE);
            // isClickToPause set above keeps onPrepared and resumePlay from starting the video
            // again until the next tap.
            if (FloatingVideoPlayer.getInstance().getKSYTextureView() != null
                    && FloatingVideoPlayer.getInstance().getKSYTextureView().isPlaying()) {
                FloatingVideoPlayer.getInstance().getKSYTextureView().pause();
            }
        } else if (ivPlay.getVisibility() == View.VISIBLE) {
            //pause->play
            ivPlay.setVisibility(View.GONE);
            mRecommendBean.isClickToPause = false;
            // A player that is still playable resumes in place; otherwise a whole new player is
            // built through the proxy cache.
            if (FloatingVideoPlayer.getInstance().getKSYTextureView() != null
                    && FloatingVideoPlayer.getInstance().getKSYTextureView().isPlayable()) {
                FloatingVideoPlayer.getInstance().getKSYTextureView().start();
            } else {
                start(true);
            }
        }
    }

    @Override
    public void setData(RecommendShareBean.RecommendBean recommendBean) {
        super.setData(recommendBean);
        // Gives each newly bound item a fresh budget for the invalid-data restarts in the error
        // listener.
        recommendBean.retryCount = 0;

        //设置size
        int imgH = recommendBean.share.imgH * ScreenUtils.getScreenWidth(itemView.getContext()) / recommendBean.share.imgW;
        // imgH scales the source aspect ratio to screen width, e.g. a 720x1280 video on a 1080 px
        // wide screen gives 1280*1080/720 = 1920, then it is capped at screen height plus status
        // bar. The product is taken before dividing, so the result truncates once; an imgW of zero
        // throws.
        int maxHeight = ScreenUtils.getScreenHeight(itemView.getContext()) + ScreenUtils.getStatusBarHeight(itemView.getContext());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlVideo.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = imgH < maxHeight ? imgH : maxHeight;
        // Landscape or square videos, whose height is not above their width, get a 78 dp top
        // margin; portrait ones sit flush at the top.
        if (recommendBean.share.imgH <= recommendBean.share.imgW) {
            lp.topMargin = ScreenUtils.dip2px(itemView.getContext(), 78);
        } else {
            lp.topMargin = 0;
        }
        rlVideo.setLayoutParams(lp);

        GlideUtils.loadBitmap(ivCover.getContext(), recommendBean.share.coverImg, ivCover);
        // The animation runs from bind time until buffering ends, rendering starts or playback is
        // given up.
        ivLoadingDrawable.start();
    }

    public void startToPlay() {
        // Returns when any player view already exists, so this call never rebuilds a live player,
        // or when no item is bound.
        if (FloatingVideoPlayer.getInstance().getKSYTextureView() != null || mRecommendBean == null)
            return;
        //  检查网络
        boolean hasNet = NetUtils.checkNetWork(itemView.getContext());
        // Only a connected non-WiFi network without an accepted choice asks or refuses here; no
        // network, WiFi or autoPlayVideo 2 all fall through to start.
        if (hasNet && NetUtils.getNetworkType(itemView.getContext()) != ConnectivityManager.TYPE_WIFI
                && autoPlayVideo != 2) {
            switch (autoPlayVideo) {
                case 0:
                    // The dialog's buttons decide whether start runs, so this path returns without
                    // starting.
                    showAutoPlayDialog();
                    return;
                case 1:
                    // Declined before: stop the loading animation and wait for a tap on the play
                    // icon.
                    ivPlay.setVisibility(View.VISIBLE);
                    if (ivLoadingDrawable != null) {
                        ivLoadingDrawable.stop();
                        ivLoading.setVisibility(View.GONE);
                    }
                    return;
                default:
                    break;
            }
        }
        start(true);
    }

    /**
     * useCache false skips the proxy; the invalid-data retry uses it after deleting the cached
     * file.
     */
    private void start(boolean useCache) {
        isPause = false;
        // Detaches the previous player view so this container is not left holding a stale one.
        if (FloatingVideoPlayer.getInstance().getKSYTextureView() != null)
            rlVideo.removeView(FloatingVideoPlayer.getInstance().getKSYTextureView());

        FloatingVideoPlayer.getInstance().init(itemView.getContext());
        // The tag lets stopPlay tell whether the current player belongs to this card.
        FloatingVideoPlayer.getInstance().setTag(mRecommendBean.share.shareId);

        // Index 0 puts the video below the container's other children in drawing order.
        rlVideo.addView(FloatingVideoPlayer.getInstance().getKSYTextureView(), 0);

        // 设置视频图像拉伸填充方式
        FloatingVideoPlayer.getInstance().getKSYTextureView().setVideoScalingMode(2);
        // 设置播放预处理和播放完成回调
        FloatingVideoPlayer.getInstance().getKSYTextureView().setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Starts only if neither a tap nor pausePlay asked for a pause during preparation;
                // shouldAutoPlay(false) below leaves the start to this check.
                if (!mRecommendBean.isClickToPause && !isPause) {
                    iMediaPlayer.start();
                }
            }
        });
        FloatingVideoPlayer.getInstance().getKSYTextureView().setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int arg2) {
                boolean hasHanlded = false;
                if (what == -1004) {
                    //网络超时
                    Toast.makeText(itemView.getContext(), "网络超时了", Toast.LENGTH_SHORT).show();
                }
                if (what == -10011) {
                    // 无效数据，尝试重建文件
                    if (mRecommendBean.retryCount < 20) {
                        // Rebuilds the local path the proxy serves for this URL, deletes
                        // path.download if it exists or else path itself, then restarts without
                        // the proxy.
                        String url = MaApplication.getProxy(itemView.getContext()).getProxyUrl(mRecommendBean.share.videoUrl);
                        Uri uri = Uri.parse(url);
                        String path = uri.getPath();
                        File invalidFile = new File(path + ".download");
                        if (invalidFile.exists()) {
                            invalidFile.delete();
                        } else {
                            invalidFile = new File(path);
                            if (invalidFile.exists()) {
                                invalidFile.delete();
                            }
                        }
                        start(false);
                        // The count grows after each restart, so with the reset in setData a bound
                        // item gets at most 20 restarts (counts 0 to 19).
                        mRecommendBean.retryCount++;
                        ZLog.e("MEDIA_ERROR_INVALID_DATA");
                    } else {
                        // Cancels a pending loading-view post so the spinner does not reappear
                        // after the teardown.
                        mHandler.removeCallbacks(loadingViewRunnable);
                        stopOnPlayError();
                    }
                    // After 20 retries the error is reported as handled and the player is torn down.
                    hasHanlded = true;
                } else {
                    // Every other error code shows the cover and play icon, destroys the player
                    // and returns false.
                    ivCover.setVisibility(View.VISIBLE);
                    rlVideo.removeView(FloatingVideoPlayer.getInstance().getKSYTextureView());
                    ivPlay.setVisibility(View.VISIBLE);
                    FloatingVideoPlayer.getInstance().destroy();
                }
                return hasHanlded;
            }
        });
        FloatingVideoPlayer.getInstance().getKSYTextureView().setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        // The loading view appears only when buffering lasts over a second; the
                        // end of buffering or the start of rendering cancels it.
                        mHandler.postDelayed(loadingViewRunnable, 1000);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        mHandler.removeCallbacks(loadingViewRunnable);
                        if (ivLoading.getVisibility() == View.VISIBLE) {
                            ivLoadingDrawable.stop();
                            ivLoading.setVisibility(View.GONE);
                        }
                    // BUFFERING_END has no break and runs on into this case, so the end of
                    // buffering also hides the cover and play icon.
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        mHandler.removeCallbacks(loadingViewRunnable);
                        if (ivLoading.getVisibility() == View.VISIBLE) {
                            ivLoadingDrawable.stop();
                            ivLoading.setVisibility(View.GONE);
                        }
                        if (ivCover.getVisibility() == View.VISIBLE) {
                            ivCover.setVisibility(View.GONE);
                        }
                        if (ivPlay.getVisibility() == View.VISIBLE) {
                            ivPlay.setVisibility(View.GONE);
                        }
                    default:
                        break;
                }
                // Returns false for every info event.
                return false;
            }
        });
        FloatingVideoPlayer.getInstance().getKSYTextureView().setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {

            }
        });
        // 设置左右声道音量
        FloatingVideoPlayer.getInstance().getKSYTextureView().setVolume(1.0f, 1.0f);
        // 设置缓冲区最大时长
        FloatingVideoPlayer.getInstance().getKSYTextureView().setBufferTimeMax(2.0f);
        //设置缓冲区大小
        FloatingVideoPlayer.getInstance().getKSYTextureView().setBufferSize(15);
        //设置播放器超时
        FloatingVideoPlayer.getInstance().getKSYTextureView().setTimeout(20, 30);
        // 设置播放倍速
        FloatingVideoPlayer.getInstance().getKSYTextureView().setSpeed(1.0f);
        // 是否loop播放
        FloatingVideoPlayer.getInstance().getKSYTextureView().setLooping(true);

        // 硬解白名单已经更新
        if (KSYHardwareDecodeWhiteList.getInstance().getCurrentStatus() == 12) {
            // 支持硬解h264或h265
            if (KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH264() ||
                    KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH265()) {
                // Automatic decode mode is set only when the whitelist reports status 12 and
                // supports H.264 or H.265; otherwise the player's default mode stays.
                FloatingVideoPlayer.getInstance().getKSYTextureView().setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
            }
        }

        try {
            // Only sources starting with http go through the caching proxy; others go to the
            // player as they are.
            if (mRecommendBean.share.videoUrl.startsWith("http")) {
                if (useCache) {
                    //  通过缓存代理播放
                    String url = MaApplication.getProxy(itemView.getContext()).getProxyUrl(mRecommendBean.share.videoUrl);
                    FloatingVideoPlayer.getInstance().getKSYTextureView().setDataSource(url);
                } else {
                    FloatingVideoPlayer.getInstance().getKSYTextureView().setDataSource(mRecommendBean.share.videoUrl);
                }
            } else {
                FloatingVideoPlayer.getInstance().getKSYTextureView().setDataSource(mRecommendBean.share.videoUrl);
            }
            // Auto-play is off so that onPrepared decides the start and honors pauses requested
            // during preparation.
            FloatingVideoPlayer.getInstance().getKSYTextureView().shouldAutoPlay(false);
            FloatingVideoPlayer.getInstance().getKSYTextureView().prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // A failing setDataSource gives up at once, with no retry.
            stopOnPlayError();
        }
    }

    /**
     * Gives up on playback: the loading view goes, the cover and play icon come back and the
     * shared player is torn down.
     */
    private void stopOnPlayError() {
        // Reached from start's IOException path and once the invalid-data restarts run out.
        ivLoadingDrawable.stop();
        ivLoading.setVisibility(View.GONE);
        ivCover.setVisibility(View.VISIBLE);
        rlVideo.removeView(FloatingVideoPlayer.getInstance().getKSYTextureView());
        ivPlay.setVisibility(View.VISIBLE);
        FloatingVideoPlayer.getInstance().destroy();
    }

    public void stopPlay() {
        // Only the card whose shareId matches the player's tag may stop it, so a card leaving the
        // screen cannot destroy a player another card owns; TextUtils.equals counts two nulls as
        // equal.
        if (FloatingVideoPlayer.getInstance().getKSYTextureView() != null
                && TextUtils.equals(FloatingVideoPlayer.getInstance().getTag(), mRecommendBean.share.shareId)) {
            FloatingVideoPlayer.getInstance().getKSYTextureView().stop();
            rlVideo.removeView(FloatingVideoPlayer.getInstance().getKSYTextureView());
            FloatingVideoPlayer.getInstance().destroy();
            // Only the cover comes back; the play icon keeps its current visibility.
            ivCover.setVisibility(View.VISIBLE);
        }
    }

    public void resumePlay() {
        isPause = false;
        // A playable player restarts unless the user paused it by tap. Otherwise startToPlay runs
        // its network checks, but it returns at once when a player exists and is not playable, so
        // nothing happens then.
        if (FloatingVideoPlayer.getInstance().getKSYTextureView() != null
                && FloatingVideoPlayer.getInstance().getKSYTextureView().isPlayable()) {
            if (!mRecommendBean.isClickToPause)
                FloatingVideoPlayer.getInstance().getKSYTextureView().start();
        } else {
            startToPlay();
        }
    }

    public void pausePlay() {
        // A playing player is paused. One that is not playing gets isPause, so onPrepared skips
        // its start. With no player, nothing changes.
        if (FloatingVideoPlayer.getInstance().getKSYTextureView() != null
                && FloatingVideoPlayer.getInstance().getKSYTextureView().isPlaying()) {
            FloatingVideoPlayer.getInstance().getKSYTextureView().pause();
        } else if (FloatingVideoPlayer.getInstance().getKSYTextureView() != null) {
            isPause = true;
        }
    }

    public void release(){
        // Releases the player's resources without detaching its view or destroying it, unlike
        // stopPlay.
        if (FloatingVideoPlayer.getInstance().getKSYTextureView() != null) {
            FloatingVideoPlayer.getInstance().getKSYTextureView().release();
        }
    }

    private Runnable loadingViewRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted with a one-second delay when buffering starts; the null checks cover a run
            // after unbind cleared ivLoading.
            if (ivLoading != null && ivLoadingDrawable != null) {
                ivLoading.setVisibility(View.VISIBLE);
                ivLoadingDrawable.start();
            }
        }
    };

    private void showAutoPlayDialog() {
        // Checks the network again, since the dialog only asks when connected.
        final boolean hasNet = NetUtils.checkNetWork(itemView.getContext());
        if (!hasNet) {
            ToastUtils.showCenterToast(itemView.getContext(), itemView.getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT);
        } else {
            final AlertDialog mDialog = new AlertDialog.Builder(itemView.getContext()).create();
            mDialog.show();
            View dialogView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.dialog_normal_a, null);
            mDialog.setContentView(dialogView);
            Window window = mDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            mDialog.setCanceledOnTouchOutside(false);
            View btnCancel = dialogView.findViewById(R.id.tv_dialog_cancel);
            View btnSure = dialogView.findViewById(R.id.tv_dialog_true);
            TextView tvMessage = ((TextView) dialogView.findViewById(R.id.tv_dialog_message));

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivPlay.setVisibility(View.VISIBLE);
                    if (ivLoadingDrawable != null) {
                        ivLoadingDrawable.stop();
                        ivLoading.setVisibility(View.GONE);
                    }
                    // Stored for all cards, so later startToPlay calls on mobile data show the
                    // play icon without asking.
                    autoPlayVideo = 1;
                    mDialog.dismiss();
                }
            });
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before dismiss, so onDismiss sees 2 and leaves the play icon alone, and
                    // later cards on mobile data start directly.
                    autoPlayVideo = 2;
                    start(true);
                    mDialog.dismiss();
                }
            });
            tvMessage.setText("当前正在使用非WiFi网络，自动播放将产生手机流量");

            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Only a dismissal without either button, such as back, leaves the value at 0;
                    // the icon shows and the next startToPlay asks again.
                    if (autoPlayVideo == 0)
                        ivPlay.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
