/*
 * Watches download content changes for one DownloadManager id and reports its final state to a
 * handler. Each onChange reads that id's status row. On failure or success it sends a message with
 * what set to the status and obj set to the id, then sets downloadComplete so later changes are
 * ignored.
 */
package com.zz.microanswer.service;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

public class DownloadObserver extends ContentObserver {

    private DownloadManager downloadManager;
    private DownloadManager.Query query;
    private Cursor cursor;
    private Handler handler;
    private long downloadId;//下载任务
    private boolean downloadComplete = false;

    public DownloadObserver(Handler handler, DownloadManager downloadManager, long downloadId){
        super(handler);
        this.downloadManager = downloadManager;
        this.handler = handler;
        this.downloadId = downloadId;
        // The query is fixed to this id, so each cursor holds at most that download's row.
        query = new DownloadManager.Query().setFilterById(downloadId);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        if(!downloadComplete){
            cursor = downloadManager.query(query);
            // If there is no row for the id, nothing is reported and the cursor is closed.
            if(!cursor.moveToFirst()){
                cursor.close();
                return;
            }
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            cursor.close();
            Message msg;
            // Pending, running and paused states send nothing, and the observer keeps waiting.
            switch (status){
                case DownloadManager.STATUS_FAILED://下载失败
                    if(handler!=null){
                        msg = handler.obtainMessage();
                        msg.what = DownloadManager.STATUS_FAILED;
                        msg.obj = downloadId;
                        handler.sendMessage(msg);
                        // Set only when a handler exists, so without one every later change
                        // queries again.
                        downloadComplete = true;
                    }

                    break;
                case DownloadManager.STATUS_SUCCESSFUL://下载完成
                    if(handler!=null){
                        msg = handler.obtainMessage();
                        msg.what = DownloadManager.STATUS_SUCCESSFUL;
                        msg.obj = downloadId;
                        handler.sendMessage(msg);
                        downloadComplete = true;
                    }
                    break;
            }
        }
    }
}
