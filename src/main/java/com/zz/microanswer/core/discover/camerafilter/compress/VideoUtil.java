package com.zz.microanswer.core.discover.camerafilter.compress;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

/**
 * 视频信息
 */
public class VideoUtil {

    private VideoUtil() {
    }

    /**
     * Width and height of the video as shown, that is with its rotation applied (a 1920x1080
     * stream turned 90 degrees gives {1080, 1920}); null when the file can't be read.
     */
    public static int[] getDisplayVideoWH(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height)) {
                return null;
            }
            int w = Integer.parseInt(width);
            int h = Integer.parseInt(height);
            if (!TextUtils.isEmpty(rotation) && Integer.parseInt(rotation) % 180 != 0) {
                return new int[]{h, w};
            }
            return new int[]{w, h};
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
