/*
 * Orders media items newest first by add date, returning 1 when the left item was added earlier.
 */
package io.tornerio.picker;

import io.tornerio.picker.model.MediaData;

import java.util.Comparator;

/**
 * 视频、相册 排序
 */
public class DateComparator implements Comparator<MediaData>{
    @Override
    public int compare(MediaData lhs, MediaData rhs) {
        return lhs.getAddDate() < rhs.getAddDate() ? 1 : (lhs.getAddDate() > rhs.getAddDate() ? -1 : 0);
    }
}
