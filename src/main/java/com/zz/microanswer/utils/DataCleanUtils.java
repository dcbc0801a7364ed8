/*
 * Measures and empties directories recursively. getCacheSize and cleanInternalCache are the entry
 * points, and cleanInternalCache empties getCacheDir while keeping the directory itself.
 */
package com.zz.microanswer.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小的统计和清理
 */
public class DataCleanUtils {

    /**
     * 清除应用内部缓存目录 (/data/data/包名/cache) 下的所有文件
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesIn(context.getCacheDir());
    }

    /**
     * 目录的总大小, 格式如 "12.3MB"
     */
    public static String getCacheSize(File dir) throws Exception {
        // Divides the byte count by 1024² and shows one decimal, using Locale.US so the separator
        // is '.'; for example, 12,897,485 bytes give "12.3MB".
        return String.format(Locale.US, "%.1fMB", getFolderSize(dir) / 1024f / 1024f);
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for an unreadable directory, which then counts as 0.
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 删除目录下的所有文件和子目录, 目录本身保留
     */
    public static void deleteFilesIn(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Directories are emptied first because File.delete fails on a non-empty
                // directory.
                if (child.isDirectory()) {
                    deleteFilesIn(child);
                }
                child.delete();
            }
        }
    }
}
