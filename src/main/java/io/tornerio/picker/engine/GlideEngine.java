/*
 * Draws thumbnails with Glide from a local path, center-cropped and with a cross-fade.
 */
package io.tornerio.picker.engine;

import android.os.Parcel;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 用 Glide 加载缩略图（Glide 对本地视频文件取一帧）
 */
public class GlideEngine implements LoadEngine {

    public GlideEngine() {
    }

    @Override
    public void displayImage(String path, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(path)
                .centerCrop()
                .crossFade()
                .into(imageView);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<GlideEngine> CREATOR = new Creator<GlideEngine>() {
        @Override
        public GlideEngine createFromParcel(Parcel source) {
            return new GlideEngine();
        }

        @Override
        public GlideEngine[] newArray(int size) {
            return new GlideEngine[size];
        }
    };
}
