/*
 * Queries external MediaStore images for one album, newest first. It keeps the album so that
 * PictureCollection can tell from the finished loader what was loaded.
 */
package io.tornerio.picker.loader;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import io.tornerio.picker.model.Album;
import io.tornerio.picker.model.SelectionSpec;

/**
 * 图片加载器：一个相册里的图片，新的在前
 */
public class PictureLoader extends CursorLoader {
    /**
     * PictureCollection reads each of these columns with getColumnIndexOrThrow, so dropping one
     * makes loading throw.
     */
    public static final String[] PROJECTION = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
    };

    private final Album mAlbum;

    public PictureLoader(Context context, Album album, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
        mAlbum = album;
    }

    public Album getAlbum() {
        return mAlbum;
    }

    /**
     * All external pictures for the "all" album, otherwise those of the album's bucket.
     */
    public static PictureLoader newInstance(Context context, Album album, SelectionSpec spec) {
        String selection = null;
        String[] selectionArgs = null;
        // A bucket album is filtered through a bound selection argument rather than by joining the
        // id into the query string.
        if (!album.isAll()) {
            selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
            selectionArgs = new String[]{album.getId()};
        }
        // The newest-first order is what lets PictureCollection take the first row of each bucket
        // as that bucket's cover.
        return new PictureLoader(context, album, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }
}
