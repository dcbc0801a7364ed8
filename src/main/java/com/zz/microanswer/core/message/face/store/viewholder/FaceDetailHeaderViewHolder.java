/*
 * Header of an emoji package page: it shows the banner, title and description and switches between
 * a download button and a progress bar. setData picks the first state from the bean, and a click
 * on the button posts a DownloadFaceBean with the package id. downloadProgress runs on the main
 * thread while the holder is registered and either moves the bar or switches to the completed
 * state. A progress value of 101 marks completion; the bar shows any other value as received.
 */
package com.zz.microanswer.core.message.face.store.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.ValueAnimator;
import com.zz.microanswer.R;
import com.zz.microanswer.core.message.bean.DownloadFaceBean;
import com.zz.microanswer.core.message.bean.DownloadProgressBean;
import com.zz.microanswer.core.message.bean.FaceStoreBean;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceDetailHeaderViewHolder extends BaseItemHolder {

    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    @BindView(R.id.tv_banner_title)
    TextView tvBannerTitle;
    @BindView(R.id.bn_download)
    TextView bnDownload;
    @BindView(R.id.pb_download)
    ProgressBar pbDownload;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    /**
     * Bean bound last; downloadProgress compares its id with each incoming event, so setData must
     * run before any event arrives.
     */
    private FaceStoreBean.EmojiPackagesBean mEmojiPackagesBean;

    public FaceDetailHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setData(FaceStoreBean.EmojiPackagesBean emojiPackagesBean) {
        mEmojiPackagesBean = emojiPackagesBean;
        tvBannerTitle.setText(mEmojiPackagesBean.title);
        tvDesc.setText(mEmojiPackagesBean.desc);
        GlideUtils.loadImage(itemView.getContext(), mEmojiPackagesBean.coverImage, ivBanner);
        // While unzipping with no progress recorded yet, the bar is shown full: progress 0 shows
        // 100, while progress 40 shows 40.
        if (mEmojiPackagesBean.isUnzipFile || mEmojiPackagesBean.progress > 0) {
            bnDownload.setVisibility(View.GONE);
            pbDownload.setVisibility(View.VISIBLE);
            pbDownload.setProgress(mEmojiPackagesBean.progress > 0 ? mEmojiPackagesBean.progress : 100);
        }
        // isDownload 1 means the package is installed; any other value leaves the button
        // clickable.
        if (mEmojiPackagesBean.isDownload == 1) {
            downloadComplete();
        } else {
            bnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bnDownload.setVisibility(View.GONE);
                    pbDownload.setVisibility(View.VISIBLE);
                    // The zip path is the emoji directory plus the hash of the link, so a link
                    // hashing to 12345 gives 12345.zip in that directory.
                    File file = new File(UserChatHelper.getInstance().getEmojiPath()
                            + mEmojiPackagesBean.link.hashCode()
                            + ".zip");
                    // An existing zip gets a short 0-to-100 animation, but the download event is
                    // posted either way.
                    if (file.exists()) {
                        showProgressbar();
                    }
                    EventBus.getDefault().post(new DownloadFaceBean(mEmojiPackagesBean.id));
                }
            });
        }
    }

    private void downloadComplete() {
        pbDownload.setVisibility(View.GONE);
        bnDownload.setVisibility(View.VISIBLE);
        bnDownload.setBackgroundResource(R.drawable.shape_emoji_download_complete_circle);
        bnDownload.setText(itemView.getResources().getString(R.string.text_download_complete));
    }

    private void showProgressbar() {
        pbDownload.setVisibility(View.VISIBLE);
        bnDownload.setVisibility(View.GONE);
        pbDownload.setMax(100);
        // The animator runs from 0 to 100 over 200 ms, and each update sets the bar.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                pbDownload.setProgress(value);
            }
        });
        valueAnimator.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadProgress(DownloadProgressBean progressBean) {
        // Events for other packages are ignored, so many headers can share the bus.
        if (TextUtils.equals(progressBean.faceId, mEmojiPackagesBean.id)) {
            // Reveals the bar when progress arrives while the button is still showing, for example
            // after setData left the button visible.
            if (null != pbDownload && pbDownload.getVisibility() == View.GONE) {
                bnDownload.setVisibility(View.GONE);
                pbDownload.setVisibility(View.VISIBLE);
            }
            // emoji 下载已完成
            if (progressBean.progress == 101) {
                // Clearing the listener stops a completed package from posting another download
                // request.
                bnDownload.setOnClickListener(null);
                downloadComplete();
            } else {
                pbDownload.setProgress(progressBean.progress);
            }
        }
    }
}
