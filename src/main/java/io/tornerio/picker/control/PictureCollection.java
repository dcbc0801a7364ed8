/*
 * Loads the pictures of one album through a single CursorLoader and hands them to the grid adapter
 * as MediaData items of type 0. load starts or reattaches the loader, resetLoad replaces it for
 * another album, and onDestroy releases it, all under the same loader id. When the loaded album is
 * "all", the same cursor pass also groups rows by MediaStore bucket and reports an album list to
 * the listener.
 */
package io.tornerio.picker.control;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;

import io.tornerio.picker.adapter.RecyclerVideoAdapter;
import io.tornerio.picker.loader.PictureLoader;
import io.tornerio.picker.model.Album;
import io.tornerio.picker.model.MediaData;
import io.tornerio.picker.model.SelectionSpec;
import io.tornerio.picker.utils.BundleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 图片相册管理：加载一个相册的图片到网格；加载全部图片时顺带整理出相册列表
 */
public class PictureCollection implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Every album shares this one id, so switching albums has to go through restartLoader.
     */
    private static final int LOADER_ID = 2;
    private static final String ARGS_ALBUM = BundleUtils.buildKey(PictureCollection.class, "ARGS_ALBUM");

    /**
     * Held weakly so a finished load cannot keep a destroyed activity alive; once the reference is
     * cleared, the callbacks do nothing.
     */
    private WeakReference<Context> mContext;
    private LoaderManager mLoaderManager;
    private RecyclerVideoAdapter recyclerVideoAdapter;
    private SelectionSpec selectionSpec;
    private OnAlbumsLoadListener onAlbumsLoadListener;

    public interface OnAlbumsLoadListener {
        /**
         * The albums found while loading all pictures: the "all" album first, then each bucket
         * in order of its newest picture.
         */
        void onAlbumsLoad(List<Album> albums);
    }

    public void onCreate(@NonNull FragmentActivity activity, @NonNull RecyclerView view, SelectedUriCollection mCollection,
                         SelectionSpec selectionSpec, OnAlbumsLoadListener listener) {
        mContext = new WeakReference<Context>(activity);
        mLoaderManager = activity.getSupportLoaderManager();
        this.selectionSpec = selectionSpec;
        this.onAlbumsLoadListener = listener;
        recyclerVideoAdapter = new RecyclerVideoAdapter(mCollection);
        view.setAdapter(recyclerVideoAdapter);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = mContext.get();
        // The args come from load or resetLoad, which always put the album under ARGS_ALBUM.
        Album album = args.getParcelable(ARGS_ALBUM);
        if (context == null || album == null)
            return null;
        return PictureLoader.newInstance(context, album, selectionSpec);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A missing or closed cursor, or a gone activity, leaves the grid as it was.
        if (mContext.get() == null || data == null || data.isClosed()) return;
        Album album = ((PictureLoader) loader).getAlbum();
        ArrayList<MediaData> mediaDatas = new ArrayList<>();
        // the first (newest) picture of each bucket, and the bucket sizes
        LinkedHashMap<String, Album> buckets = new LinkedHashMap<>();
        HashMap<String, Integer> counts = new HashMap<>();
        if (data.moveToFirst()) {
            do {
                MediaData mediaData = new MediaData();
                mediaData.setType(0);
                mediaData.setId(data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
                mediaData.setUrl(data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                mediaData.setAddDate(data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)));
                mediaData.setSize(data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
                mediaDatas.add(mediaData);

                // Buckets are gathered only for the "all" album, since a single bucket's load has
                // nothing to group.
                if (album.isAll()) {
                    String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                    Integer count = counts.get(bucketId);
                    // The cursor is sorted newest first, so the first row met for a bucket is its
                    // newest picture and becomes the bucket's cover, and the LinkedHashMap keeps
                    // buckets in that first-seen order. For example, rows A in X, B in Y and C in
                    // X give X with cover A and count 2, then Y with cover B and count 1.
                    if (count == null) {
                        buckets.put(bucketId, new Album(bucketId, mediaData.getId(),
                                data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)), ""));
                        count = 0;
                    }
                    counts.put(bucketId, count + 1);
                }
            } while (data.moveToNext());
        }
        recyclerVideoAdapter.setData(mediaDatas);

        if (album.isAll() && onAlbumsLoadListener != null) {
            List<Album> albums = new ArrayList<>();
            // The "all" album is rebuilt with the newest picture as its cover, or -1 when there
            // are no rows, and with the total row count as its string count; for the example above
            // that count is 3.
            albums.add(new Album(Album.ALBUM_ID_ALL, mediaDatas.isEmpty() ? -1 : mediaDatas.get(0).getId(),
                    album.getDisplayName(), String.valueOf(mediaDatas.size())));
            for (Album bucket : buckets.values()) {
                // Counts become strings because Album stores its count as a string.
                albums.add(new Album(bucket.getId(), bucket.getCoverId(), bucket.getDisplayName(),
                        String.valueOf(counts.get(bucket.getId()))));
            }
            onAlbumsLoadListener.onAlbumsLoad(albums);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    public void onDestroy() {
        // Ends the shared loader; the activity calls this from its onDestroy.
        mLoaderManager.destroyLoader(LOADER_ID);
    }

    public void load(Album target) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ALBUM, target);
        // initLoader reuses an existing loader with this id, together with its data, and ignores
        // the new args; this keeps the grid across recreation.
        mLoaderManager.initLoader(LOADER_ID, args, this);
    }

    public void resetLoad(Album target) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ALBUM, target);
        // restartLoader drops the old loader and queries again with the new album.
        mLoaderManager.restartLoader(LOADER_ID, args, this);
    }
}
