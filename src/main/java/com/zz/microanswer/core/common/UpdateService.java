/*
 * Downloads a new app package from the intent's "url" extra and shows its progress in a
 * notification. When the download ends, it hands the file to the system installer and turns the
 * notification into a tap-to-install one. startDownload posts the notification and runs the
 * request, and the network code then calls download() with progress and onResult or onFailure with
 * the outcome. download() posts notification updates to the main thread through the handler. The
 * builder and the downloading flag are shared by all of these callbacks, and both final callbacks
 * stop the service.
 */
package com.zz.microanswer.core.common;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.zz.microanswer.R;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.DownloadCallback;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.ui.CustomToast;

import java.io.File;

/**
 * 下载新版本安装包: intent 的 "url" 是 VersionBean.link. 下载进度显示在通知栏, 下载完成后交给系统安装器,
 * 通知也改为点击安装. 同一时间只下载一个.
 */
public class UpdateService extends Service implements NetResultCallback, DownloadCallback {

    /**
     * Tags the request; it shares its value with NOTIFY_ID, but the two are used separately.
     */
    private static final int TAG_DOWNLOAD_APK = 0x1004;
    private static final int NOTIFY_ID = 0x1004;
    private static final String APK_NAME = "update.apk";

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    // 进度回调在下载线程, 通知在主线程更新
    private Handler handler;
    /**
     * Set by startDownload and cleared by onResult and onFailure; it blocks a second start and
     * stops late progress posts.
     */
    private boolean downloading = false;
    /**
     * Starts at -1 so the first progress callback, even at 0%, is posted.
     */
    private int lastPercent = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        // Made in onCreate, so the handler posts to the main thread.
        handler = new Handler();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent != null ? intent.getStringExtra("url") : null;
        // While a download runs, a new start only shows a toast and its url is ignored.
        if (downloading) {
            CustomToast.makeText(this, "新版本正在下载中...", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(url)) {
            startDownload(url);
        } else {
            stopSelf();
        }
        // If the process is killed, the system does not restart the service to resume the
        // download.
        return START_NOT_STICKY;
    }

    private void startDownload(String url) {
        downloading = true;
        lastPercent = -1;
        File apk = getApkFile();
        // Removing an old file means onResult's existence and size check can only pass for this
        // download.
        if (apk.exists()) {
            apk.delete();
        }
        builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("正在下载新版本")
                .setContentText("0%")
                .setProgress(100, 0, false)
                .setOngoing(true);
        // Ongoing, so the user cannot swipe the notification away while downloading.
        notificationManager.notify(NOTIFY_ID, builder.build());
        CustomToast.makeText(this, "开始下载新版本", Toast.LENGTH_SHORT).show();

        // 安装包地址是完整的下载地址, 不加公共参数
        GetRequest request = NetworkManager.getInstance().get()
                .tag(TAG_DOWNLOAD_APK)
                .url(url)
                .setAddCommonParams(false)
                .file(apk.getAbsolutePath())
                .callback(this)
                .downloadCallback(this)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 外部存储的 app 目录下; 外部存储不可用时放在内部 files 目录
     */
    private File getApkFile() {
        File dir = getExternalFilesDir("update");
        if (dir == null) {
            dir = new File(getFilesDir(), "update");
        }
        return new File(dir, APK_NAME);
    }

    @Override
    public void download(final long total, final long progress, boolean done) {
        // total 未知 (-1) 时显示不定进度
        final int percent = total > 0 ? (int) (progress * 100 / total) : 0;
        // Only a change in the whole percent posts an update, so there are at most about 101
        // posts.
        if (percent == lastPercent) {
            return;
        }
        lastPercent = percent;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Drops a post that runs after the download has ended, so it cannot overwrite the
                // final notification.
                if (!downloading || builder == null) {
                    return;
                }
                builder.setProgress(100, percent, total <= 0).setContentText(total > 0 ? percent + "%" : "");
                notificationManager.notify(NOTIFY_ID, builder.build());
            }
        });
    }

    @Override
    public void onResult(ResultBean result) {
        // Cleared first, so queued progress posts are ignored from now on.
        downloading = false;
        File apk = result.getmFile();
        // A missing or empty file is treated as a failure.
        if (apk != null && apk.exists() && apk.length() > 0) {
            Intent install = getInstallIntent(apk);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, install, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentTitle("新版本下载完成")
                    .setContentText("点击安装")
                    .setProgress(0, 0, false)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            notificationManager.notify(NOTIFY_ID, builder.build());
            // Opens the installer at once; the notification stays so it can be tapped later.
            startActivity(install);
        } else {
            showFailure();
        }
        stopSelf();
    }

    @Override
    public void onFailure(int tag) {
        downloading = false;
        showFailure();
        stopSelf();
    }

    /**
     * Relies on the builder that startDownload created.
     */
    private void showFailure() {
        builder.setContentTitle("新版本下载失败")
                .setContentText("请检查网络后重试")
                .setProgress(0, 0, false)
                .setOngoing(false)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFY_ID, builder.build());
        CustomToast.makeText(this, "新版本下载失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Android 7.0 起不能把 file:// 交给别的应用, 经 FileProvider (authority 为 包名.fileprovider) 授权读取
     */
    private Intent getInstallIntent(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed to start an activity from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            // Lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }
}
