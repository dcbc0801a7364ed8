/*
 * Writes a bitmap at quality 100 to the path as PNG or JPEG, creating missing parent folders, and
 * returns the absolute path; PNG ignores the quality.
 */
package com.zz.microanswer.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtils {

    /**
     * 把 bitmap 写到 path, isPng 为 false 时存 JPEG. 返回写好的路径
     */
    public static String saveToFile(String path, boolean isPng, Bitmap bitmap) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            // Closed even when compress throws; open and close errors reach the caller as
            // IOException.
            out.close();
        }
        return file.getAbsolutePath();
    }
}
