package io.tornerio.picker.utils;

import android.content.Intent;
import android.net.Uri;

import io.tornerio.picker.ImageSelectActivity;

import java.util.List;

/**
 * 读取选择结果
 */
public final class PicturePickerUtils {
    private PicturePickerUtils() {
    }

    /**
     * The Uris chosen in ImageSelectActivity, in the order they were picked.
     */
    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(ImageSelectActivity.EXTRA_RESULT_SELECTION);
    }
}
