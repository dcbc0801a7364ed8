// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): messages and groups are held in memory, callbacks are answered, no network.
package com.hyphenate.chat;

import android.net.Uri;

import java.io.File;

/** A file body. With no server to upload to, the remote URL is the local file's URI. */
public class EMFileMessageBody extends EMMessageBody {

    private final File mFile;

    public EMFileMessageBody(File file) {
        mFile = file;
    }

    public String getFileName() {
        return mFile.getName();
    }

    public String getLocalUrl() {
        return mFile.getAbsolutePath();
    }

    public String getRemoteUrl() {
        return Uri.fromFile(mFile).toString();
    }
}
