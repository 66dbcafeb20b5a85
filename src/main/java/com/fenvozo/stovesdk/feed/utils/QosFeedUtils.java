package com.fenvozo.stovesdk.feed.utils;

import java.io.File;

/**
 * Small helpers of the feed and community code.
 */
public class QosFeedUtils {

    public static boolean isEmptyOrNullString(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmptyOrNullString(String value) {
        return !isEmptyOrNullString(value);
    }

    /** The file at path, or null when the path is empty or names no file. */
    public static File getFile(String path) {
        if (isEmptyOrNullString(path)) {
            return null;
        }
        File file = new File(path);
        return file.isFile() ? file : null;
    }

    /** Whether the file is larger than maxBytes. */
    public static boolean isExceedFile(long maxBytes, File file) {
        return file.length() > maxBytes;
    }
}
