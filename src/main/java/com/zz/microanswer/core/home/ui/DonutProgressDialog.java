/*
 * Shows a non-cancelable dialog with a ring progress view while a video or background-music file
 * is downloaded from the URL passed to newInstance. Each time the dialog resumes, init reads the
 * URL and type from the arguments, checks the network and starts the download through
 * DiscoverFragmentManager, with this dialog as the result callback and downloadCallback as the
 * progress callback. Progress percentages go from the download thread to the view by posting
 * progressRun. onResult or onFailure then reports the outcome, and for music it hands the final
 * file path to the DownloadCompleteListener before dismissing.
 */
package com.zz.microanswer.core.home.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.danikula.videocache.file.Md5FileNameGenerator;
import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.DownloadCallback;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.ui.DonutProgress;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.ToastUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DonutProgressDialog extends AppCompatDialogFragment implements NetResultCallback {

    /**
     * Source-only marker for the int download kinds; the constants are the values stored under
     * "downloadType".
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DownloadType {
        //下载视频
        int TYPE_DOWNLOAD_VIDEO = 1;
        //下载音乐
        int TYPE_DOWNLOAD_MUSIC = 2;
    }

    // 下载完成的监听
    public interface DownloadCompleteListener {
        /**
         * Receives the absolute path of the usable music file, whether it was returned at once by
         * init or produced by renaming in onResult.
         */
        void onComplete(String path);
    }

    private DonutProgress mDonutProgress;
    private int mProgress;
    private int mLastProgress;
    private @DownloadType
    int mDownloadType;  //下载类型
    private DownloadCompleteListener mCompleteListener;
    private TextView tvContent;

    public void setOnDownloadCompleteListener(DownloadCompleteListener completeListener) {
        mCompleteListener = completeListener;
    }

    /**
     * Keeps the URL and type in the fragment arguments, so init can read them again whenever the
     * dialog resumes.
     */
    public static DonutProgressDialog newInstance(String downloadUrl, int downloadType) {
        Bundle bundle = new Bundle();
        bundle.putString("downloadUrl", downloadUrl);
        bundle.putInt("downloadType", downloadType);
        DonutProgressDialog dialog = new DonutProgressDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_progress_donut, container, false);
        mDonutProgress = (DonutProgress) view.findViewById(R.id.donut_progress);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside taps cannot close the dialog; only the code paths below dismiss
        // it.
        Dialog dialog = new AppCompatDialog(getContext(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    private void init() {
        String downloadUrl = getArguments().getString("downloadUrl", "");
        // A missing type falls back to 1, the video kind.
        mDownloadType = getArguments().getInt("downloadType", 1);
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtils.showCenterToast(getContext(), "下载链接不能为空", Toast.LENGTH_SHORT);
            dismiss();
        } else {
            if (!NetUtils.checkNetWork(getContext())) {
                ToastUtils.showCenterToast(getContext(), "网络异常！", Toast.LENGTH_SHORT);
                dismiss();
                return;
            }
            if(mDownloadType == DownloadType.TYPE_DOWNLOAD_VIDEO){
                // A non-empty returned path means the file is already available, so the dialog
                // reports it and closes without waiting; an empty path leaves it open for the
                // callbacks.
                String filePath = DiscoverFragmentManager.downloadDynamicVideo(downloadUrl, this, downloadCallback);
                if (!TextUtils.isEmpty(filePath)) {
                    ToastUtils.showCenterToast(getContext(), "视频已保存到：" + filePath, Toast.LENGTH_LONG);
                    dismiss();
                }
            }else if(mDownloadType == DownloadType.TYPE_DOWNLOAD_MUSIC){
                tvContent.setText("正在加载中...");
                String bgmFilePath = DiscoverFragmentManager.downloadBgm(downloadUrl, this, downloadCallback);
                // As with video, a non-empty path skips the download wait and goes straight to the
                // listener.
                if(!TextUtils.isEmpty(bgmFilePath)){
                    if(mCompleteListener != null){
                        mCompleteListener.onComplete(bgmFilePath);
                    }
                    dismiss();
                }
            }

        }

    }


    private DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void download(long max, long progress, boolean downloadDone) {
            // Integer percent of bytes done; for example max 2000 and progress 500 give
            // 500*100/2000 = 25.
            mLastProgress = (int) (progress * 100 / max);
            // Posting only when the whole percent changes bounds UI updates to about one per
            // percent, however often the download reports.
            if (mLastProgress != mProgress) {
                mProgress = mLastProgress;
                mDonutProgress.post(progressRun);
            }
        }
    };

    /**
     * Runs on the view's thread, reading the latest mProgress rather than a value captured when it
     * was posted.
     */
    Runnable progressRun = new Runnable() {
        @Override
        public void run() {
            mDonutProgress.setProgress(mProgress);
        }
    };

    @Override
    public void onResult(ResultBean resultBean) {
        // A result code other than 0 skips both branches and only closes the dialog.
        if (resultBean.getResultCode() == 0) {
            if(resultBean.getTag() == NetworkConfig.TAG_DOWNLOAD_DYNAMIC){ //视频文件下载
                ToastUtils.showCenterToast(getContext(), "文件已保存到：" + resultBean.getmFile().getAbsolutePath(), Toast.LENGTH_LONG);
            }else if(resultBean.getTag() == NetworkConfig.TAG_DOWNLOAD_BGM){ // 音乐文件下载
                File downloadFile = resultBean.getmFile();
                String downloadName = downloadFile.getName();
                // The finished music file still carries the temporary postfix from
                // Md5FileNameGenerator; cutting that many characters off the end gives the final
                // name.
                String newName = downloadName.substring(0, downloadName.length() - Md5FileNameGenerator.getTempPostfix().length());
                File newFile = new File(downloadFile.getParentFile(), newName);
                // If a file with the final name already exists, the temporary copy is deleted and
                // the existing file is used; otherwise the temporary file is renamed. Either way
                // the listener gets the final path.
                if(newFile.exists()){
                    downloadFile.delete();
                }else{
                    downloadFile.renameTo(newFile);
                }
                if(mCompleteListener != null){
                    mCompleteListener.onComplete(newFile.getAbsolutePath());
                }
            }

        }
        // Every reply, whatever its code or tag, closes the dialog after it is handled.
        dismiss();
    }

    @Override
    public void onFailure(int tag) {
        // Tags other than the two download tags neither show a message nor dismiss.
        if(tag == NetworkConfig.TAG_DOWNLOAD_DYNAMIC){
            ToastUtils.showCenterToast(getContext(), "视频保存失败", Toast.LENGTH_SHORT);
            dismiss();
        }else if(tag == NetworkConfig.TAG_DOWNLOAD_BGM){
            ToastUtils.showCenterToast(getContext(), "音乐保存失败", Toast.LENGTH_SHORT);
            dismiss();
        }
    }
}
