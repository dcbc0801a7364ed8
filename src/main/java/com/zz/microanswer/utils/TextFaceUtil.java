/*
 * Replaces face names in text with small image spans drawn from assets. The constructor maps each
 * name to its asset path and joins the quoted names into one alternation pattern; replaceAll scans
 * text with that pattern and asks getFace for each match, which decodes the asset once and keeps
 * it in an LRU cache keyed by path. Every face is drawn at the same square size, 20dp in pixels.
 */
package com.zz.microanswer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字里的表情名 (如 "[微笑]") 换成 assets 里对应的表情图片.
 * paths 与 names 一一对应, 由 ChatFaceManager 从 assets/info.plist 读出.
 */
public class TextFaceUtil {
    // 表情显示大小 (dp)
    private static final int FACE_SIZE_DP = 20;
    private final Context context;
    private final Map<String, String> faces = new HashMap<>();
    /**
     * No sizeOf override, so the limit of 64 counts bitmaps, not bytes.
     */
    private final LruCache<String, Bitmap> bitmaps = new LruCache<>(64);
    /**
     * Stays null when no valid name pair was given; replaceAll then returns the text without image
     * spans.
     */
    private Pattern pattern;
    private final int faceSize;

    public TextFaceUtil(Context context, String[] paths, String[] names) {
        // The application context keeps a caller's Activity from being held by this object.
        this.context = context.getApplicationContext();
        this.faceSize = DipToPixelsUtils.dipToPixels(this.context, FACE_SIZE_DP);
        StringBuilder regex = new StringBuilder();
        // Extra entries in the longer array are ignored, and pairs with a null side are skipped.
        int count = Math.min(paths.length, names.length);
        for (int i = 0; i < count; i++) {
            if (names[i] == null || paths[i] == null) {
                continue;
            }
            // A repeated name keeps the last path.
            faces.put(names[i], paths[i]);
            if (regex.length() > 0) {
                regex.append('|');
            }
            // Quoting makes names like [微笑] match literally; unquoted, the brackets would form a
            // character class.
            regex.append(Pattern.quote(names[i]));
        }
        if (regex.length() > 0) {
            pattern = Pattern.compile(regex.toString());
        }
    }

    /**
     * 从 start 开始把 text 中的表情名替换成图片, 保留 text 原有的 span
     */
    public SpannableString replaceAll(CharSequence text, int start) {
        if (text == null) {
            return null;
        }
        // A SpannableString argument gains the spans itself; any other text is copied, keeping
        // spans a Spanned argument already had.
        SpannableString spannable = text instanceof SpannableString ? (SpannableString) text : new SpannableString(text);
        if (pattern == null || start >= text.length()) {
            return spannable;
        }
        Matcher matcher = pattern.matcher(text);
        // A negative start is treated as 0.
        int from = Math.max(start, 0);
        // Searching resumes at each match end, so matches never overlap; where two names could
        // match at one spot, the one listed earlier in the pattern wins.
        while (matcher.find(from)) {
            Drawable drawable = getFace(matcher.group());
            // Names whose asset cannot be read stay plain text.
            if (drawable != null) {
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            from = matcher.end();
            if (from >= text.length()) {
                break;
            }
        }
        return spannable;
    }

    private Drawable getFace(String name) {
        String path = faces.get(name);
        if (path == null) {
            return null;
        }
        Bitmap bitmap = bitmaps.get(path);
        if (bitmap == null) {
            InputStream in = null;
            try {
                in = context.getAssets().open(path);
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            if (bitmap == null) {
                return null;
            }
            // Only decoded bitmaps are cached, so a failing asset is retried on the next lookup.
            bitmaps.put(path, bitmap);
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // At density 2, 20dp becomes 40px, so every face draws as 40x40 whatever the asset's size.
        drawable.setBounds(0, 0, faceSize, faceSize);
        return drawable;
    }
}
