// Stand-in for the AndroidVideoCache library (not served by any registry): real MD5 file names and
// cache folder; no proxy server, a URL whose file is in the cache plays from that file.
package com.danikula.videocache.file;

import android.net.Uri;
import android.text.TextUtils;

import com.danikula.videocache.ProxyCacheUtils;

/** Names a URL's cached file by the URL's MD5, keeping the extension of the URL's file. */
public class Md5FileNameGenerator {

    private static final String TEMP_POSTFIX = ".download";
    private static final int MAX_EXTENSION_LENGTH = 4;

    /** The ending of a file still being downloaded. */
    public static String getTempPostfix() {
        return TEMP_POSTFIX;
    }

    public String generate(String url) {
        String name = ProxyCacheUtils.computeMD5(url);
        String extension = extension(url);
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }

    public String generateDownloadName(String url) {
        return generate(url) + TEMP_POSTFIX;
    }

    private static String extension(String url) {
        String segment = Uri.parse(url).getLastPathSegment();
        if (segment == null) {
            return "";
        }
        int dot = segment.lastIndexOf('.');
        String extension = dot < 0 ? "" : segment.substring(dot + 1);
        return extension.length() <= MAX_EXTENSION_LENGTH ? extension : "";
    }
}
