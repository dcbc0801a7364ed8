/*
 * Mutable record for one grid cell: its MediaStore id, file path, date, size and, for videos,
 * duration, plus a flag that dims a video while pictures are being chosen. Its content Uri is
 * derived from type and id, so two items of the same kind with equal ids give equal Uris in the
 * selection set.
 */
package io.tornerio.picker.model;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 网格中的一项：图片（type 0）或视频（type 1）
 */
public class MediaData {
    private int type;
    private long id;
    private String url;
    private long addDate;
    private long size;
    /** 视频时长，毫秒 */
    private long duration;
    /** 正在选图片时为 true，此时视频不可选 */
    private boolean selectImage;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getAddDate() {
        return addDate;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isSelectImage() {
        return selectImage;
    }

    public void setSelectImage(boolean selectImage) {
        this.selectImage = selectImage;
    }

    /**
     * The content Uri of this item in MediaStore.
     */
    public Uri getUri() {
        // Type 1 uses the video table and every other type the image table; for example, image id
        // 42 gives the external images content Uri with 42 appended.
        return ContentUris.withAppendedId(type == 1 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    /**
     * Clears the state that RecyclerVideoAdapter.change put on a video item.
     */
    public void release() {
        // Only the selectImage flag is cleared; the other fields keep their values.
        selectImage = false;
    }
}
