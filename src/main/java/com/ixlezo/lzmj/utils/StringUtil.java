/*
 * Null-tolerant checks: a string counts only if it contains non-whitespace characters, and a list
 * only if it is non-empty.
 */
package com.ixlezo.lzmj.utils;

import java.util.List;

public class StringUtil {
    public static boolean stringNotNull(String str) {
        return str != null && !str.trim().isEmpty();
    }

    public static boolean listNotNull(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * The trimmed URL when it is an http(s) address, otherwise null.
     */
    public static String validateImageUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) {
            return trimmed;
        }
        return null;
    }
}
