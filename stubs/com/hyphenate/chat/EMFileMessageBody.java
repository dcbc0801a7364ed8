// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): messages go through the IM relay stand-in (stubs/stubserver/ImRelay), groups are held in memory.
package com.hyphenate.chat;

import android.net.Uri;

import java.io.File;

/**
 * A file body. A sent one holds the local file (its remote URL is the file's URI: the file goes to
 * the relay with the message); a received one holds the URL that the relay stored the file under.
 */
public class EMFileMessageBody extends EMMessageBody {

    private final String mLocalPath;
    private final String mRemoteUrl;

    public EMFileMessageBody(File file) {
        mLocalPath = file.getAbsolutePath();
        mRemoteUrl = Uri.fromFile(file).toString();
    }

    /** A received file, at its remote URL. */
    EMFileMessageBody(String remoteUrl) {
        mLocalPath = "";
        mRemoteUrl = remoteUrl;
    }

    public String getFileName() {
        return Uri.parse(mRemoteUrl).getLastPathSegment();
    }

    /** The sent file's path; "" for a received file (the app downloads it from the remote URL). */
    public String getLocalUrl() {
        return mLocalPath;
    }

    public String getRemoteUrl() {
        return mRemoteUrl;
    }
}
