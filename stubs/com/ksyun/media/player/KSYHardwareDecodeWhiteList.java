// Stand-in for the KSY media player SDK (not served by any registry): there is no decoder whitelist,
// android.media.MediaPlayer picks its decoders itself.
package com.ksyun.media.player;

public class KSYHardwareDecodeWhiteList {

    /** No whitelist is ever loaded, so the status never reaches the "ready" value callers check for. */
    public static final int STATUS_NOT_LOADED = 0;

    private static final KSYHardwareDecodeWhiteList INSTANCE = new KSYHardwareDecodeWhiteList();

    public static KSYHardwareDecodeWhiteList getInstance() {
        return INSTANCE;
    }

    public int getCurrentStatus() {
        return STATUS_NOT_LOADED;
    }

    public boolean supportHardwareDecodeH264() {
        return false;
    }

    public boolean supportHardwareDecodeH265() {
        return false;
    }
}
