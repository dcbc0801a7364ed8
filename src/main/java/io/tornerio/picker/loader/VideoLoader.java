/*
 * Builds a CursorLoader over all external-storage videos, newest first, returning the columns
 * listed in VIDEO_PROJECTION.
 */
package io.tornerio.picker.loader;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import io.tornerio.picker.model.SelectionSpec;

/**
 * 视频加载器
 */
public class VideoLoader extends CursorLoader {
    /**
     * Other classes read columns by their position here (0 path, 2 date added, 4 duration), so
     * reordering this array changes what they read.
     */
    public static final String[] VIDEO_PROJECTION = new String[]{
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media._ID ,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
    };
    public VideoLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * No selection is applied, so every external video is returned, sorted by date added in
     * descending order.
     */
    public static VideoLoader newInstansce(Context context,SelectionSpec specs) {
        String[] selectionArgs = null;
        String selection = null;
        return new VideoLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION,
                selection, selectionArgs, VIDEO_PROJECTION[2] + " DESC");
    }
}
