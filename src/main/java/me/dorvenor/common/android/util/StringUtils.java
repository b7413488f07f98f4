/*
 * Android-side helper reporting whether a character sequence has text.
 */
package me.dorvenor.common.android.util;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }
}
