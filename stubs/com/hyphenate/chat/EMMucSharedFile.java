// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): messages go through the IM relay stand-in (stubs/stubserver/ImRelay), groups are held in memory.
package com.hyphenate.chat;

/** A file shared in a group; the stand-in shares none. */
public class EMMucSharedFile {

    private final String mFileId;
    private final String mFileName;

    public EMMucSharedFile(String fileId, String fileName) {
        mFileId = fileId;
        mFileName = fileName;
    }

    public String getFileId() {
        return mFileId;
    }

    public String getFileName() {
        return mFileName;
    }
}
