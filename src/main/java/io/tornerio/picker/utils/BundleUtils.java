package io.tornerio.picker.utils;

/**
 * Bundle 键名
 */
public final class BundleUtils {
    private BundleUtils() {
    }

    /**
     * A key unique to the class, e.g. "io.tornerio.picker.control.PictureCollection.ARGS_ALBUM".
     */
    public static String buildKey(Class<?> clazz, String name) {
        return clazz.getName() + "." + name;
    }
}
