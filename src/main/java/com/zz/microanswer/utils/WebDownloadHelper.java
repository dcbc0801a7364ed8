/*
 * Queues file downloads with the system DownloadManager into a fixed folder on external public
 * storage, naming each file after the last segment of its URL. doweload records the URL, creates
 * the folder path and enqueues a request through start. DownloadObserver is a ContentObserver that
 * only forwards change callbacks to its superclass.
 */
package com.zz.microanswer.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过系统DownloadManager下载文件
 */

public class WebDownloadHelper {

	private DownloadManager downloadManager;
	private static final String localPath="/paomian/download";

	//待下载列表
	private List<String> downloadList;

	public WebDownloadHelper(Context context){
		// getSystemService may return null, and start then does nothing.
		downloadManager=(DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	/**
	 * @param fileUrl
	 */
	public void doweload(String fileUrl){
		if(downloadList==null) downloadList=new ArrayList<>();
		downloadList.add(fileUrl);
		File local=new File(localPath);
		if (!local.exists()) local.mkdirs();
		this.start(fileUrl);
	}

	private void start(String downloadUrl){
		if(downloadManager==null) return;
		DownloadManager.Request request=new DownloadManager.Request(Uri.parse(downloadUrl));
		// 设置允许使用的网络类型，这里是移动网络和wifi都可以
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// Mobile data and Wi-Fi are both allowed, but roaming is not.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);
		// 在系统下载管理界面中可见
		request.setVisibleInDownloadsUi(true);
		File file=new File(downloadUrl);
		ZLog.i("file name: "+file.getName());
		// localPath is passed as the public directory type and the file name as the sub-path
		// inside it.
		request.setDestinationInExternalPublicDir(localPath,file.getName());
		// 设置通知栏标题
		request.setTitle("正在下载");
		request.setDescription("djjdjdjdjjjjjjs");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		downloadManager.enqueue(request);
	}

	/**
	 * 监听下载
	 */
	public static class  DownloadObserver extends ContentObserver{
		public DownloadObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
		}
	}



}
