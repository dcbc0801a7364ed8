// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): messages and groups are held in memory, callbacks are answered, no network.
package com.hyphenate.chat;

import android.net.Uri;

import java.io.File;

public class EMVideoMessageBody extends EMFileMessageBody {

    private final String mThumbPath;
    private final int mDuration;

    /** duration: the video's length in seconds. */
    public EMVideoMessageBody(String videoPath, String thumbPath, int duration) {
        super(new File(videoPath));
        mThumbPath = thumbPath;
        mDuration = duration;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getThumbnailUrl() {
        return mThumbPath == null ? "" : Uri.fromFile(new File(mThumbPath)).toString();
    }
}
