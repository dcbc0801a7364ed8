// Stand-in for the AndroidVideoCache library (not served by any registry): real MD5 file names and
// cache folder; no proxy server, a URL whose file is in the cache plays from that file.
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    private static final String CACHE_DIR = "video-cache";

    /** The app's own cache folder for media files (made when missing). */
    public static File getIndividualCacheDirectory(Context context) {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        dir.mkdirs();
        return dir;
    }
}
