/*
 * Downloads files through the system DownloadManager from a URL passed in the start intent, with
 * one download per distinct URL at a time. onStartCommand calls doweload, which rejects duplicate
 * URLs and creates the folder. start then enqueues the request, records id to URL in downloadList
 * and id to observer in observerList, and registers the observer. When the observer posts a final
 * status, the handler unregisters and drops that observer, shows a toast, reports the URL to the
 * server and removes the id. onDestroy unregisters the observers still waiting.
 */
package com.zz.microanswer.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.widget.Toast;

import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.ZLog;

import java.io.File;

public class DownloadService extends Service {
    private DownloadManager downloadManager;
    private Handler handler;
    /**
     * Relative to the public external storage root; used both to create the folder and as the
     * download destination.
     */
    private static final String localPath = "/paomian/download";
    /**
     * Created on the first download; keys are DownloadManager ids.
     */
    private LongSparseArray<String> downloadList;//存储下载id和下载地址的关系
    private LongSparseArray<DownloadObserver> observerList = new LongSparseArray<>();

    /**
     * 启动下载服务
     * @param context
     */
    public static void startDownload(Context context, String url) {
        // The URL travels in the "downloadUrl" extra that onStartCommand reads.
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("downloadUrl", url);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // Created in onCreate, so it runs on the main thread's looper and gets the messages
        // DownloadObserver sends.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // obj carries the boxed long id and what carries the final DownloadManager status,
                // as set by DownloadObserver.
                long downloadId = (long) msg.obj;
                int result = msg.what;
                if(downloadId>0){
                    DownloadObserver observer = observerList.get(downloadId);
                    if(observer!=null){
                        getContentResolver().unregisterContentObserver(observer);
                        observerList.remove(downloadId);
                    }

                    if(result == DownloadManager.STATUS_SUCCESSFUL){
                        CustomToast.makeText(DownloadService.this, "下载完成", Toast.LENGTH_SHORT).show();
                    } else {
                        CustomToast.makeText(DownloadService.this, "下载失败，请重新下载", Toast.LENGTH_SHORT).show();
                    }

                    // The server is told of the URL on both success and failure; removing the
                    // entry afterwards lets the same URL be downloaded again.
                    if(downloadList!=null && downloadList.size()>0){
                        requestHttp(downloadList.get(downloadId));
                        downloadList.remove(downloadId);
                    }
                }
            }
        };
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Observers still waiting are unregistered, so no toast or server report follows for their
        // downloads.
        for (int i = 0; i<observerList.size(); i++){
            getContentResolver().unregisterContentObserver(observerList.valueAt(i));
        }
        observerList.clear();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null){
            String url = intent.getStringExtra("downloadUrl");
            if(!TextUtils.isEmpty(url)){
                doweload(url);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void doweload(String url){
        // Duplicates are matched by exact URL string; a match shows a toast and enqueues nothing.
        if(downloadList!=null){
            for (int i = 0; i<downloadList.size(); i++){
                if(url.equals(downloadList.valueAt(i))){
                    CustomToast.makeText(this, "此文件正在下载中...", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } else {
            //初始化downloadList
            downloadList = new LongSparseArray<>();
        }

        File local = Environment.getExternalStoragePublicDirectory(localPath);
        if (!local.exists()){
            local.mkdirs();
        }

        start(url);
    }

    private void start(String url) {
        // Without a DownloadManager nothing is enqueued and no toast is shown.
        if (downloadManager != null) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(false);
            request.setVisibleInDownloadsUi(true);
            // The file name is the last path segment of the URL string, e.g. ".../files/app.apk"
            // gives "app.apk".
            File downloadAPK = new File(url);
            ZLog.i("file name: "+downloadAPK.getName());
            request.setDestinationInExternalPublicDir(localPath, downloadAPK.getName());

            request.setTitle("正在下载");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The id is stored before the observer is registered, so the handler can find both the
            // URL and the observer.
            long downloadId = downloadManager.enqueue(request);
            downloadList.put(downloadId, url);
            DownloadObserver downloadObserver = new DownloadObserver(handler, downloadManager, downloadId);
            observerList.put(downloadId, downloadObserver);
            // Registered on the whole downloads URI with descendants, so every download's change
            // calls onChange; the observer's query narrows it to its own id.
            getContentResolver().registerContentObserver(Uri.parse("content://downloads/"), true, downloadObserver);
            CustomToast.makeText(this, "下载开始", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports a finished URL to the server; the result and any failure are ignored by the empty
     * callbacks.
     */
    private void requestHttp(String url){
        GetRequest getRequest = 
                NetworkManager.get().url(NetworkConfig.COMMAN_NET_API)
                .tag(11111)
                .addResultClass(ResultBean.class)
                .addAcParams("index/downloadDone")
                .addParam("url", url)
                .callback(new NetResultCallback() {
                    @Override
                    public void onResult(ResultBean result) {

                    }

                    @Override
                    public void onFailure(int tag) {

                    }
                });
        NetworkManager.getInstance().runTask(getRequest);
    }
}
