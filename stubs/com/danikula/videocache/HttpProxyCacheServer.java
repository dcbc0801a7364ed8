// Stand-in for the AndroidVideoCache library (not served by any registry): real MD5 file names and
// cache folder; no proxy server, a URL whose file is in the cache plays from that file.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;

/**
 * What the app asks of its cache proxy. There is no local proxy server: a URL whose file is in the
 * cache folder maps to that file's URI; any other URL is played from the network as it is.
 */
public class HttpProxyCacheServer {

    private final File mCacheDir;
    private final Md5FileNameGenerator mFileNameGenerator = new Md5FileNameGenerator();

    public HttpProxyCacheServer(Context context) {
        mCacheDir = StorageUtils.getIndividualCacheDirectory(context);
    }

    private File cacheFile(String url) {
        return new File(mCacheDir, mFileNameGenerator.generate(url));
    }

    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    public String getProxyUrl(String url) {
        return getProxyUrl(url, true);
    }

    /** Without allowCachedFileUri the URL is handed back as it is. */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        if (allowCachedFileUri && isCached(url)) {
            return Uri.fromFile(cacheFile(url)).toString();
        }
        return url;
    }
}
