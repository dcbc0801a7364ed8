// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): messages go through the IM relay stand-in (stubs/stubserver/ImRelay), groups are held in memory.
package com.hyphenate.chat;

import android.graphics.BitmapFactory;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {

    private final int mWidth;
    private final int mHeight;

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        mWidth = Math.max(options.outWidth, 0);
        mHeight = Math.max(options.outHeight, 0);
    }

    /** A received picture, with the sender's sizes. */
    EMImageMessageBody(String remoteUrl, int width, int height) {
        super(remoteUrl);
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /** No thumbnail is made: it is the image itself. */
    public String getThumbnailUrl() {
        return getRemoteUrl();
    }
}
