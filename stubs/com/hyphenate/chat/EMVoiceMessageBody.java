// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): messages go through the IM relay stand-in (stubs/stubserver/ImRelay), groups are held in memory.
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {

    private final int mLength;

    /** length: the recording's duration in seconds. */
    public EMVoiceMessageBody(File voiceFile, int length) {
        super(voiceFile);
        mLength = length;
    }

    /** A received recording. */
    EMVoiceMessageBody(String remoteUrl, int length) {
        super(remoteUrl);
        mLength = length;
    }

    public int getLength() {
        return mLength;
    }
}
