// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): messages go through the IM relay stand-in (stubs/stubserver/ImRelay), groups are held in memory.
package com.hyphenate.chat;

import android.net.Uri;

import java.io.File;

public class EMVideoMessageBody extends EMFileMessageBody {

    /** A sent video's thumbnail file, or null. */
    private final String mThumbPath;
    /** A received video's thumbnail URL; null for a sent video. */
    private final String mThumbUrl;
    private final int mDuration;

    /** duration: the video's length in seconds. */
    public EMVideoMessageBody(String videoPath, String thumbPath, int duration) {
        super(new File(videoPath));
        mThumbPath = thumbPath;
        mThumbUrl = null;
        mDuration = duration;
    }

    /** A received video, with its thumbnail's URL. */
    EMVideoMessageBody(String remoteUrl, int duration, String thumbUrl) {
        super(remoteUrl);
        mThumbPath = null;
        mThumbUrl = thumbUrl;
        mDuration = duration;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getThumbnailUrl() {
        if (mThumbUrl != null) {
            return mThumbUrl;
        }
        return mThumbPath == null ? "" : Uri.fromFile(new File(mThumbPath)).toString();
    }

    String thumbPath() {
        return mThumbPath;
    }
}
