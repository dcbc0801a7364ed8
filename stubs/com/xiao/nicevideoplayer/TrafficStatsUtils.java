// Stand-in for the NiceVideoPlayer library (not served by any registry): the app's received bytes.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.net.TrafficStats;

public class TrafficStatsUtils {

    /** Bytes received by this app since boot, or 0 where the device doesn't count them. */
    public static long getUidRxBytes(Context context) {
        long bytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }
}
