// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): messages and groups are held in memory, callbacks are answered, no network.
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {

    private final int mLength;

    /** length: the recording's duration in seconds. */
    public EMVoiceMessageBody(File voiceFile, int length) {
        super(voiceFile);
        mLength = length;
    }

    public int getLength() {
        return mLength;
    }
}
