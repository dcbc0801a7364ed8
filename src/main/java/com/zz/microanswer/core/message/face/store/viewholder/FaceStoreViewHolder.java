/*
 * Shows one emoji pack row in the face store and runs its download. A tap on the download button
 * asks EmojiDataHelper to fetch the zip, and this holder receives both progress and result
 * callbacks. Progress is posted over EventBus as DownloadProgressBean so a detail screen opened
 * from the row can mirror it. A successful result is unzipped on a background task, then
 * afterDownload marks the pack downloaded, stores it and posts it. A recycled row may be rebound
 * to another pack mid-download, so downloadingBean keeps the pack being fetched, and the row's
 * button changes only while emojiPackageBean is still that same object.
 */
package com.zz.microanswer.core.message.face.store.viewholder;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.ValueAnimator;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.message.bean.DownloadFaceBean;
import com.zz.microanswer.core.message.bean.DownloadProgressBean;
import com.zz.microanswer.core.message.bean.FaceStoreBean;
import com.zz.microanswer.core.message.face.EmojiDataHelper;
import com.zz.microanswer.core.message.face.store.FacePackageDetailActivity;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.DownloadCallback;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.io.File;

import net.lingala.zip4j.exception.ZipException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FaceStoreViewHolder extends BaseItemHolder implements NetResultCallback, DownloadCallback {
    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.bn_download)
    TextView bnDownload;
    @BindView(R.id.pb_download)
    ProgressBar pbDownload;

    /**
     * Last percentage posted, so download posts an event only when the whole-number percentage
     * changes.
     */
    private int oldProgress = 0;
    private int mProgress = 0;
    /**
     * True only while UnzipTask is extracting; it is handed to the detail screen along with
     * mProgress.
     */
    private boolean isUnZipFile = false;
    private DownloadProgressBean downloadProgressBean;
    /**
     * Pack currently bound by setData; it is compared by reference with downloadingBean before the
     * row's button is redrawn.
     */
    FaceStoreBean.EmojiPackagesBean emojiPackageBean;
    /**
     * The pack whose download this holder started. The row may since show another pack.
     */
    private FaceStoreBean.EmojiPackagesBean downloadingBean;
    /**
     * Database entry built from the pack at click time. afterDownload marks it downloaded, saves
     * or posts it, and reads it after the async steps, so it must be set before any callback
     * arrives.
     */
    private EmojiBean emojiBean;

    public FaceStoreViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        bnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Packs already downloaded (isDownload 1) ignore the tap, and their button shows
                // the completed state.
                if (emojiPackageBean.isDownload == 0) {
                    bnDownload.setVisibility(View.GONE);
                    pbDownload.setVisibility(View.VISIBLE);
                    downloadingBean = emojiPackageBean;
                    emojiBean = EmojiDataHelper.generateEmojiBean(emojiPackageBean);
                    // This holder is both the progress callback and the result callback. A true
                    // return leads to showProgressbar, which finishes the pack itself after a
                    // short animation.
                    boolean isExisit = EmojiDataHelper.downloadEmojiPackage(emojiBean.getLink(), FaceStoreViewHolder.this, FaceStoreViewHolder.this);
                    if (isExisit) {
                        showProgressbar();
                    }
                }
            }
        });
    }


    public void setData(FaceStoreBean.EmojiPackagesBean emojiPackageBean) {
        this.emojiPackageBean = emojiPackageBean;
        GlideUtils.loadImage(ivEmoji.getContext(), emojiPackageBean.coverImage, ivEmoji);
        tvTitle.setText(emojiPackageBean.title);
        tvDesc.setText(emojiPackageBean.desc);

        if (emojiPackageBean.isDownload == 1) {
            downloadComplete();
        } else {
            noDownload();
        }
        // Cleared so a recycled row does not hand an earlier pack's percentage to the detail
        // screen.
        mProgress = 0;
    }

    private void noDownload() {
        pbDownload.setVisibility(View.GONE);
        bnDownload.setVisibility(View.VISIBLE);
        bnDownload.setTextColor(bnDownload.getResources().getColor(R.color.app_main_color));
        bnDownload.setBackgroundResource(R.drawable.bg_complete_name);
        bnDownload.setText(bnDownload.getResources().getString(R.string.text_download));
    }

    private void downloadComplete() {
        pbDownload.setVisibility(View.GONE);
        bnDownload.setVisibility(View.VISIBLE);
        bnDownload.setTextColor(bnDownload.getResources().getColor(R.color.color_light_gray));
        bnDownload.setBackgroundResource(R.drawable.bg_complete_download);
        bnDownload.setText(bnDownload.getResources().getString(R.string.text_download_complete));
    }

    @OnClick(R.id.rl_item_view)
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), FacePackageDetailActivity.class);
        intent.putExtra("emoji_package_bean", emojiPackageBean);
        intent.putExtra("is_unzip_file", isUnZipFile);
        intent.putExtra("download_progress", mProgress);
        view.getContext().startActivity(intent);

        // Registered on first open so that a DownloadFaceBean posted later can start this row's
        // download. The guard stops repeated taps from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void download(long length, long oldLength, boolean complete) {
        // Bytes received over total bytes as a whole percentage. For example, 512 of 2048 gives
        // 51200 / 2048 = 25; the multiply is done in long before the cast.
        mProgress = (int) ((oldLength * 100) / length);
        if (mProgress != oldProgress) {
            pbDownload.setProgress(mProgress);
            if (downloadProgressBean == null) {
                downloadProgressBean = new DownloadProgressBean();
            }
            // The id comes from downloadingBean, not the bound pack, so listeners see the pack
            // actually downloading even after the row is rebound.
            downloadProgressBean.faceId = downloadingBean.id;
            downloadProgressBean.progress = mProgress;
            EventBus.getDefault().post(downloadProgressBean);
            oldProgress = mProgress;
        }
    }

    @Override
    public void onResult(ResultBean resultBean) {
        switch (resultBean.getTag()) {
            case NetworkConfig.TAG_DOWNLOAD_EMOJI_PACKAGE:
                if (resultBean.getResultCode() == 0) {
                    if (resultBean.getmFile().exists()) {
                        // Extraction runs off the main thread. A result whose file is missing gets
                        // no further handling.
                        new UnzipTask().execute(resultBean.getmFile());
                    }
                } else {
                    Toast.makeText(itemView.getContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    if (emojiPackageBean == downloadingBean) {
                        noDownload();
                    }
                    // Removes any partly written file so the next attempt does not find a broken
                    // zip.
                    if (resultBean.getmFile() != null && resultBean.getmFile().exists()) {
                        resultBean.getmFile().delete();
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int tag) {
        switch (tag) {
            case NetworkConfig.TAG_DOWNLOAD_EMOJI_PACKAGE:
                Toast.makeText(itemView.getContext(), "下载失败", Toast.LENGTH_SHORT).show();
                if (emojiPackageBean == downloadingBean) {
                    noDownload();
                }
                // The failure callback carries only the tag, so the zip path is rebuilt as emoji
                // folder plus the link's hashCode plus ".zip".
                File zipFile = new File(UserChatHelper.getInstance().getEmojiPath() + downloadingBean.link.hashCode() + ".zip");
                if (zipFile.exists()) {
                    zipFile.delete();
                }
                break;
        }
    }

    /**
     * Unzips a downloaded pack off the main thread. It returns the zip on success or null on
     * failure, and onPostExecute picks the next step from that.
     */
    private class UnzipTask extends AsyncTask<File, Void, File> {

        @Override
        protected File doInBackground(File... params) {
            try {
                isUnZipFile = true;
                FileUtils.unzip(params[0], UserChatHelper.getInstance().getEmojiPath(), MaApplication.getGloablContext().getString(R.string.zip_password));
            } catch (ZipException e) {
                isUnZipFile = false;
                e.printStackTrace();
                // The broken zip is removed so a later attempt starts from nothing. Returning null
                // makes onPostExecute skip afterDownload.
                params[0].delete();
                return null;
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // On success the zip is deleted once extracted, leaving only the unpacked files.
            if (file != null && file.exists()) {
                file.delete();
            }
            isUnZipFile = false;
            if (file == null) {
                if (emojiPackageBean == downloadingBean) {
                    noDownload();
                }
                return;
            }
            afterDownload();
        }
    }

    @Subscribe
    public void downloadFacePackage(DownloadFaceBean downloadFaceBean) {
        // An unregist flag ends the subscription taken in onClick.
        if (downloadFaceBean.unregist) {
            EventBus.getDefault().unregister(this);
        } else if (TextUtils.equals(downloadFaceBean.id, emojiPackageBean.id)) {
            // Reuses the button's click path, so the isDownload check and the progress UI apply
            // just as for a tap. Matching is by id against the pack bound now.
            bnDownload.performClick();
        }
    }

    private void afterDownload() {
        // The row is redrawn only while it still shows the downloaded pack.
        if (emojiPackageBean == downloadingBean) {
            downloadComplete();
        }
        if (downloadProgressBean == null) {
            downloadProgressBean = new DownloadProgressBean();
        }
        // 101 is one past the 0–100 range of download's percentages, and it marks the finished
        // pack to listeners.
        downloadProgressBean.progress = 101;
        downloadProgressBean.faceId = downloadingBean.id;
        EventBus.getDefault().post(downloadProgressBean);
        // Updates the shared pack object, so a later setData with it draws the completed state.
        downloadingBean.isDownload = 1;

        emojiBean.setDownload(1);
        // A new entry is inserted only when no parent emoji row exists yet. Both branches set
        // eventStatus, so subscribers of the posted emojiBean can tell the two cases apart.
        if (EmojiDBHelper.getInstance().queryParentEmoji(emojiBean.getParentId()) == null) {
            emojiBean.eventStatus = EmojiDataHelper.STATUS_EVENT_FACE_STORE_PACKAGE_DOWNLOAD_FINISH;
            EmojiDBHelper.getInstance().insert(emojiBean);
        } else {
            emojiBean.eventStatus = EmojiDataHelper.STATUS_EVENT_DOWNLOAD_FINISH;
        }
        // Reports the addition with this holder as the callback; onResult ignores any tag other
        // than the download tag.
        UserManager.addEmoji(this, 1, emojiBean.getParentId());
        EventBus.getDefault().post(emojiBean);
    }

    private void showProgressbar() {
        pbDownload.setVisibility(View.VISIBLE);
        bnDownload.setVisibility(View.GONE);
        pbDownload.setMax(100);
        // Fills the bar from 0 to 100 over 200 ms. The update that reaches 100 runs afterDownload,
        // so the pack is completed when the animation ends.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pbDownload.setProgress((int) animation.getAnimatedValue());
                if ((int) animation.getAnimatedValue() == 100) {
                    afterDownload();
                }
            }
        });
        valueAnimator.start();
    }

}
