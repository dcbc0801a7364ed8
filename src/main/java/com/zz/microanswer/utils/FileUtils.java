/*
 * Resolves image Uris to local file paths, shrinks images into JPEGs in the app cache, detects
 * GIFs by their header, saves bitmaps, copies files and extracts zip archives.
 * getImageAbsolutePath dispatches by Uri kind: document Uris go through getDocumentPath, and plain
 * content Uris and some document Uris end in getDataColumn, which reads the MediaStore data
 * column. compression resolves the path first, so a GIF can be returned untouched and failures can
 * fall back to the original file. Streams, channels and cursors are closed in finally blocks, with
 * close swallowing errors.
 */
package com.zz.microanswer.utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

/**
 * 文件相关的工具: 图片路径, 压缩, 保存, 复制, 解压
 */
public class FileUtils {
    // 压缩后图片的最长边
    private static final int COMPRESS_MAX_SIDE = 1280;
    /**
     * JPEG quality (0 to 100) used when compression writes its output.
     */
    private static final int COMPRESS_QUALITY = 80;

    /**
     * 由图片的 Uri (file://, content://, 文档 Uri) 得到文件的绝对路径, 得不到时为 null
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // Document Uris from the system picker need their document id decoded per provider, and
        // DocumentsContract exists only from KitKat, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            return getDocumentPath(context, uri);
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Reached only after the version check in getImageAbsolutePath; unknown authorities and
     * unparsable ids give null.
     */
    @TargetApi(19)
    private static String getDocumentPath(Context context, Uri uri) {
        String docId = DocumentsContract.getDocumentId(uri);
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            // External storage ids look like volume:path; only the primary volume is mapped onto
            // the external storage directory, and other volumes give null.
            String[] split = docId.split(":");
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            long id;
            try {
                // A non-numeric download id yields null instead of an exception.
                id = Long.parseLong(docId);
            } catch (NumberFormatException e) {
                return null;
            }
            Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id);
            return getDataColumn(context, contentUri, null, null);
        } else if ("com.android.providers.media.documents".equals(authority)) {
            // Media ids look like type:number; the type picks the MediaStore table and the number
            // is matched against _ID, while other types give null.
            String[] split = docId.split(":");
            Uri contentUri = null;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            if (contentUri != null && split.length > 1) {
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
        }
        return null;
    }

    /**
     * Returns the data column of the first row, or null when the cursor is null, has no row or the
     * query throws.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.MediaColumns.DATA;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 压缩图片: 最长边缩到 1280 以内, 存成 JPEG 放在缓存目录. GIF 不压缩, 返回原文件.
     * 压缩失败时返回原文件, 没有本地路径时返回一个不存在的文件, 上传它会失败.
     */
    public static File compression(Context context, Uri uri) {
        // A local GIF is returned as is, since re-encoding it as JPEG would drop the animation.
        String path = getImageAbsolutePath(context, uri);
        if (path != null && isImage(context, path)) {
            return new File(path);
        }
        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Time stamp plus Uri hash makes name clashes between calls unlikely.
        File outFile = new File(dir, System.currentTimeMillis() + "_" + uri.hashCode() + ".jpg");
        InputStream in = null;
        FileOutputStream out = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the header to learn the size without allocating pixels.
            options.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            // Largest power-of-two sampleSize keeping the decoded longest side at or above 1280:
            // for 5000x3000, 5000/2 = 2500 keeps 2, 5000/4 = 1250 stops, so decoding yields about
            // 2500x1500.
            int sampleSize = 1;
            int maxSide = Math.max(options.outWidth, options.outHeight);
            while (maxSide / (sampleSize * 2) >= COMPRESS_MAX_SIDE) {
                sampleSize *= 2;
            }
            // The header-only decode consumed the first stream, so the full decode reads a freshly
            // opened one.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // Undecodable data: nothing was written, so the caller gets the original file or, with
            // no path, the not yet created output file.
            if (bitmap == null) {
                return path != null ? new File(path) : outFile;
            }
            int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
            // Sampling only gets near the limit; scaling makes the exact fit, e.g. 2500x1500
            // scales by 1280/2500 = 0.512 to 1280x768.
            if (side > COMPRESS_MAX_SIDE) {
                float scale = (float) COMPRESS_MAX_SIDE / side;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
                // createScaledBitmap can return the same object when the size is unchanged, and
                // recycling it then would free the bitmap still in use.
                if (scaled != bitmap) {
                    bitmap.recycle();
                    bitmap = scaled;
                }
            }
            out = new FileOutputStream(outFile);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out);
            out.flush();
            // Freed before the result is checked, so it is released whether encoding worked or
            // not.
            bitmap.recycle();
            if (!ok) {
                throw new IOException("jpeg encoding failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Closed before deleting so the partial JPEG can be removed; closing again in the
            // finally block has no further effect.
            close(out);
            outFile.delete();
            return path != null ? new File(path) : outFile;
        } finally {
            close(in);
            close(out);
        }
        return outFile;
    }

    /**
     * 本地文件是否是 GIF 动图 (看文件头 "GIF8")
     */
    public static boolean isImage(Context context, String path) {
        if (path == null) {
            return false;
        }
        // Missing files and directories count as not GIF.
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] head = new byte[4];
            // True only when four bytes were read and they are the GIF signature prefix G I F 8; a
            // short file or a read error gives false.
            return in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * 把图片存成 dir 下以当前时间命名的 JPEG, 返回文件路径. 写入失败时该路径下没有文件
     */
    public static String savePicture(Bitmap bitmap, String dir) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A false result from compress becomes an IOException, so the partial file is deleted
            // the same way as after a write error.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("jpeg encoding failed");
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            close(out);
            file.delete();
        } finally {
            close(out);
        }
        return file.getAbsolutePath();
    }

    /**
     * 复制文件, 目标文件的目录不存在时先创建
     */
    public static void copyFileUsingFileChannels(File source, File dest) {
        // getParentFile is null for a bare file name, which needs no folder.
        if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(source).getChannel();
            outputChannel = new FileOutputStream(dest).getChannel();
            // Copies the whole source in one transfer; an IOException is only printed, so the
            // method returns normally either way.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing each channel also closes the stream it came from.
            close(inputChannel);
            close(outputChannel);
        }
    }

    /**
     * 解压 zip 到 dest 目录, 加密的 zip 用 password 解密
     */
    public static void unzip(File zip, String dest, String password) throws ZipException {
        ZipFile zipFile = new ZipFile(zip);
        // Rejects files without a readable zip structure before any folder is created.
        if (!zipFile.isValidZipFile()) {
            throw new ZipException("invalid zip file: " + zip);
        }
        File destDir = new File(dest);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // The password is set only for encrypted archives, so it may be null otherwise.
        if (zipFile.isEncrypted()) {
            zipFile.setPassword(password);
        }
        zipFile.extractAll(dest);
    }

    /**
     * Accepts null and swallows close errors, so finally blocks can pass streams that were never
     * opened.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
