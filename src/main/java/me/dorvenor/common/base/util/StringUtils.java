package me.dorvenor.common.base.util;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://.*", Pattern.DOTALL);

    /**
     * True when the text already starts with a scheme, such as "http://" or "file://".
     */
    public static boolean isUrl(String text) {
        return text != null && SCHEME.matcher(text).matches();
    }
}
