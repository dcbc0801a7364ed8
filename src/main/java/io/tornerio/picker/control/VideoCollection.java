/*
 * Loads the device's media into one list, videos first and then images, using a single loader ID.
 * onCreate must come first: it keeps the activity's LoaderManager and builds the adapter. load or
 * loadAllVideo then starts the loader, and onCreateLoader picks a video or picture loader
 * according to loadType. When the video pass finishes, onLoadFinished sets loadType to 1 and
 * restarts the loader for all images. It skips straight to that step if no videos were found.
 * After the image pass, the combined list is sorted newest first and handed to the adapter.
 */
package io.tornerio.picker.control;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;

import io.tornerio.picker.DateComparator;
import io.tornerio.picker.adapter.RecyclerVideoAdapter;
import io.tornerio.picker.adapter.VideoAdpater;
import io.tornerio.picker.loader.PictureLoader;
import io.tornerio.picker.loader.VideoLoader;
import io.tornerio.picker.model.Album;
import io.tornerio.picker.model.MediaData;
import io.tornerio.picker.model.SelectionSpec;
import io.tornerio.picker.utils.BundleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 视频相册管理
 */
public class VideoCollection implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER_ID = 3;
    /**
     * The bundle key under which load and resetLoad pass the Album to onCreateLoader.
     */
    private static final String ARGS_VIDEO_AND_IMG = BundleUtils.buildKey(PictureCollection.class, "ARGS_VIDEO_AND_IMG");

    private WeakReference<Context> mContext;
    private LoaderManager mLoaderManager;

    private VideoAdpater videoAdpater;
    private RecyclerVideoAdapter recyclerVideoAdapter;
    /**
     * Collects videos from the first pass and images from the second, so the final sort covers
     * both kinds.
     */
    private ArrayList<MediaData> mediaDatas=new ArrayList<>();
    private SelectionSpec selectionSpec;
    // 0：加载视频，1：加载图片
    private int loadType = 0;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = mContext.get();
        CursorLoader loader=null;
        if (context != null) {
            // With no album in the args, or once the activity has been collected, this returns
            // null and no query runs.
            Album album = args.getParcelable(ARGS_VIDEO_AND_IMG);
            if(album != null){
                if(loadType == 0)
                    loader = VideoLoader.newInstansce(context,selectionSpec);
                else
                    loader = PictureLoader.newInstance(context, album, selectionSpec);
            }
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Context context = mContext.get();
        if(context == null) return;
        if(data != null && !data.isClosed()) {
            // 没有视频时直接加载全部图片
            if(data.getCount() <= 0 && loadType == 0 ) {
                loadType = 1;
                Album album = new Album(Album.ALBUM_ID_ALL, -1, "All", "");
                resetLoad(album);
                return;
            }
            try {
                MediaData mediaData;
                if (data.moveToFirst()) {
                    do {
                        mediaData = new MediaData();
                        if (loadType == 0) {
                            mediaData.setType(1);
                            mediaData.setDuration(data.getLong(data.getColumnIndexOrThrow(VideoLoader.VIDEO_PROJECTION[4])));
                            mediaData.setUrl(data.getString(data.getColumnIndexOrThrow(VideoLoader.VIDEO_PROJECTION[0])));
                            mediaData.setAddDate(data.getLong(data.getColumnIndexOrThrow(VideoLoader.VIDEO_PROJECTION[2])));
                            mediaData.setId(data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
                            mediaData.setSize(data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
                            // Only videos with a positive duration are kept. Rows reporting 0 are
                            // dropped.
                            if (mediaData.getDuration() > 0) {
                                mediaDatas.add(mediaData);
                            }
                        } else {
                            mediaData.setType(0);
                            mediaData.setUrl(data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            mediaData.setAddDate(data.getLong(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)));
                            mediaData.setId(data.getLong(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)));
                            mediaData.setSize(data.getLong(data.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));
                            mediaDatas.add(mediaData);
                        }
                    } while (data.moveToNext());
                }
            }finally {
                // Only the image cursor is closed here.
                if(loadType ==1)
                    data.close();
            }
            // 视频加载完后再加载全部图片
            if (loadType == 0) {
                loadType = 1;
                Album album = new Album(Album.ALBUM_ID_ALL, -1, "All", "");
                resetLoad(album);
            }else{
                // The sort runs only after the image pass, so the adapter receives videos and
                // images together.
                Collections.sort(mediaDatas,new DateComparator());
                recyclerVideoAdapter.setData(mediaDatas);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Context context = mContext.get();
    }

    public void onCreate(@NonNull FragmentActivity activity, @NonNull RecyclerView view,SelectedUriCollection mCollection,SelectionSpec selectionSpec) {
        mContext = new WeakReference<Context>(activity);
        // The adapter and loader manager are set up only on the first call. Later calls just
        // refresh the context and reattach the same adapter to the view.
        if(recyclerVideoAdapter == null){
            mLoaderManager = activity.getSupportLoaderManager();
            this.selectionSpec = selectionSpec;
            recyclerVideoAdapter = new RecyclerVideoAdapter(mCollection);
        }
        view.setAdapter(recyclerVideoAdapter);
    }

    private boolean isChange = false;
    /**
     * The isChange flag keeps the adapter from being updated on every count change. Counts 1, 2, 0
     * call change(1), skip the second call, then call change(0).
     */
    public void selectChange(int count) {
        if(recyclerVideoAdapter == null) return;
        if(count == 0 && isChange){
            isChange = false;
            recyclerVideoAdapter.change(count);
        }else if(!isChange){
            isChange = true;
            recyclerVideoAdapter.change(count);
        }
    }

    public void onDestroy() {
        // Stops the shared loader before releasing the video items the adapter holds.
        mLoaderManager.destroyLoader(LOADER_ID);
        if(recyclerVideoAdapter != null)
            recyclerVideoAdapter.release();
    }

    public void loadAllVideo(){
        Album album = new Album(Album.ALBUM_ID_ALL, -1, "All", "");
        load(album);
    }

    public void load(@Nullable Album target) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_VIDEO_AND_IMG, target);
        // initLoader reuses an existing loader with this ID, while resetLoad's restartLoader
        // discards it and runs a new query. That is how the image pass replaces the video pass.
        mLoaderManager.initLoader(LOADER_ID, args, this);
    }
    public void resetLoad(@Nullable Album target) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_VIDEO_AND_IMG, target);
        mLoaderManager.restartLoader(LOADER_ID, args, this);
    }
}
