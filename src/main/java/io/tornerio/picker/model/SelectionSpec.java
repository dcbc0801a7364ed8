/*
 * Carries the picker options from Picker into ImageSelectActivity as a Parcelable: the selection
 * limit, the camera switch, the media type and the thumbnail engine.
 */
package io.tornerio.picker.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.tornerio.picker.engine.LoadEngine;

/**
 * 选择参数，由 Picker 设置并随 Intent 传给 ImageSelectActivity
 */
public class SelectionSpec implements Parcelable {
    private int mMaxSelectable;
    private boolean mEnableCamera;
    /** 0：只选图片；其它值：图片和视频，选中视频时原样返回给调用方 */
    private int mType;
    private LoadEngine mEngine;

    public SelectionSpec() {
        // The limit is nine pictures unless count or singleChoice changes it; the camera starts
        // off and the type starts at 0.
        mMaxSelectable = 9;
    }

    protected SelectionSpec(Parcel source) {
        mMaxSelectable = source.readInt();
        // The boolean travels as an int, with 1 for true.
        mEnableCamera = source.readInt() != 0;
        mType = source.readInt();
        // The engine is resolved with the class loader that loaded LoadEngine; it is read last
        // because writeToParcel writes it last.
        mEngine = source.readParcelable(LoadEngine.class.getClassLoader());
    }

    public int getMaxSelectable() {
        return mMaxSelectable;
    }

    public void setMaxSelectable(int maxSelectable) {
        mMaxSelectable = maxSelectable;
    }

    public boolean isEnableCamera() {
        return mEnableCamera;
    }

    public void setEnableCamera(boolean enableCamera) {
        mEnableCamera = enableCamera;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public boolean willLoadVideo() {
        return mType != 0;
    }

    public LoadEngine getEngine() {
        return mEngine;
    }

    public void setEngine(LoadEngine engine) {
        mEngine = engine;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMaxSelectable);
        dest.writeInt(mEnableCamera ? 1 : 0);
        dest.writeInt(mType);
        dest.writeParcelable(mEngine, flags);
    }

    public static final Creator<SelectionSpec> CREATOR = new Creator<SelectionSpec>() {
        @Override
        public SelectionSpec createFromParcel(Parcel source) {
            return new SelectionSpec(source);
        }

        @Override
        public SelectionSpec[] newArray(int size) {
            return new SelectionSpec[size];
        }
    };
}
