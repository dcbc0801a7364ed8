/*
 * Records a view's on-screen position and size and carries them through a Parcel, so another
 * screen can start and end an image transition at that rectangle.
 */
package com.zz.microanswer.core.message.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Where a thumbnail sits on screen, so the image viewer can grow the picture out of it and shrink
 * it back.
 */
public class PictureLocation implements Parcelable {
    public int locationX;
    public int locationY;
    public int width;
    public int height;

    public PictureLocation() {
    }

    public static PictureLocation newInstance(View view) {
        PictureLocation location = new PictureLocation();
        int[] xy = new int[2];
        // getLocationOnScreen fills the array with the view's top-left corner in screen pixels, x
        // first, then y. A view not yet laid out gives zero width and height below.
        view.getLocationOnScreen(xy);
        location.locationX = xy[0];
        location.locationY = xy[1];
        location.width = view.getWidth();
        location.height = view.getHeight();
        return location;
    }

    /**
     * Reads the four ints in the order writeToParcel writes them; reordering either side swaps the
     * values.
     */
    protected PictureLocation(Parcel in) {
        locationX = in.readInt();
        locationY = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(locationX);
        dest.writeInt(locationY);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PictureLocation> CREATOR = new Creator<PictureLocation>() {
        @Override
        public PictureLocation createFromParcel(Parcel in) {
            return new PictureLocation(in);
        }

        @Override
        public PictureLocation[] newArray(int size) {
            return new PictureLocation[size];
        }
    };
}
