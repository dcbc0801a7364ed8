/*
 * Static helpers that resolve app folders on external storage, create them when missing, and
 * convert dip to pixels. getSDPath() gives the storage root only while it is mounted, and null
 * otherwise. Each folder helper appends a fixed subpath under /paomian to that root.
 */
package com.zz.microanswer.core.discover.camerafilter.compress;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AppUtil {

    public static String getSDPath() {
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        String sdDir = null;
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory()
                    .toString();
        }
        return sdDir;
    }

    /**
     * Returns null when storage is not mounted; otherwise it creates /paomian and then
     * /videocompress one level at a time, since mkdir makes only the last folder.
     */
    public static String getCompressVideoDir() {
        String sdCard = getSDPath();
        if (sdCard == null) {
            return null;
        }
        String folder = sdCard + "/paomian";
        File fileFolder = new File(folder);
        if (!fileFolder.exists()) {
            fileFolder.mkdir();
        }

        folder = folder + "/videocompress";
        File videoFile = new File(folder);
        if (!videoFile.exists()) {
            videoFile.mkdir();
        }
        return folder;
    }

    public static String getDubVideoDir() {
        String sdCard = getSDPath();
        String folder = sdCard + "/paomian";
        File fileFolder = new File(folder);
        if (!fileFolder.exists()) {
            fileFolder.mkdir();
        }

        folder = folder + "/videodub";
        File videoFile = new File(folder);
        if (!videoFile.exists()) {
            videoFile.mkdir();
        }
        return folder;
    }

    /**
     * The result is truncated, not rounded: 3 dip at density 1.5 gives 4.5, which is returned as
     * 4.
     */
    public static int dipToPixels(Context context, float dipValue) {
        final float scale = context.getResources()
                .getDisplayMetrics().density;
        return (int) (dipValue * scale);
    }

    /**
     * mkdirs creates /paomian and /picture in a single call.
     */
    public static String getPicDir() {
        String sdCard = getSDPath();
        String folder = sdCard + "/paomian/picture";
        File fileFolder = new File(folder);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        return folder;
    }

    /**
     * When storage is mounted, this is the same folder as VideoHelper's VIDEO_PARENT_PATH.
     */
    public static String getVideoDir() {
        String sdCard = getSDPath();
        String folder = sdCard + "/paomian/video";
        File fileFolder = new File(folder);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        return folder;
    }
}
