package io.tornerio.picker.engine;

import android.os.Parcelable;
import android.widget.ImageView;

/**
 * 图片加载引擎；随 SelectionSpec 传给选择界面，所以要能 Parcel
 */
public interface LoadEngine extends Parcelable {
    /**
     * Shows the picture, or a frame of the video, at this local path.
     */
    void displayImage(String path, ImageView imageView);
}
