/*
 * Immutable description of an album: a MediaStore bucket id or the "all" id, the id of its cover
 * picture, a display name, and a count kept as a string. It is Parcelable so it can travel in
 * loader args.
 */
package io.tornerio.picker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册：一个 MediaStore 的 bucket，或全部图片
 */
public class Album implements Parcelable {
    /**
     * The "all" id is the string form of -1, and isAll compares against it with equals.
     */
    public static final String ALBUM_ID_ALL = String.valueOf(-1);

    private final String mId;
    private final long mCoverId;
    private final String mDisplayName;
    /**
     * Kept as a string; ImageSelectActivity passes an empty string when it has no count yet.
     */
    private final String mCount;

    public Album(String id, long coverId, String displayName, String count) {
        mId = id;
        mCoverId = coverId;
        mDisplayName = displayName;
        mCount = count;
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them; changing one order
     * without the other mixes up the fields.
     */
    protected Album(Parcel source) {
        mId = source.readString();
        mCoverId = source.readLong();
        mDisplayName = source.readString();
        mCount = source.readString();
    }

    public String getId() {
        return mId;
    }

    public long getCoverId() {
        return mCoverId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getCount() {
        return mCount;
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(mId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeLong(mCoverId);
        dest.writeString(mDisplayName);
        dest.writeString(mCount);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
