/*
 * Builds a one-line debug string for a Bundle: a header with its hash code, then one bracketed
 * entry per key with the key, the value's simple class name when non-null, and the value,
 * recursing into nested Bundles.
 */
package me.dorvenor.util;

import android.os.Bundle;

public class BundleUtils {
    public static final String dump(Bundle bundle) {
        if (bundle == null) {
            // Null input yields null rather than an empty string.
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Bundle(");
        sb.append(bundle.hashCode());
        sb.append("): ");
        Object value;
        for (String key : bundle.keySet()) {
            value = bundle.get(key);
            sb.append(" [");
            sb.append(key);
            if (value != null) {
                sb.append("(").append(value.getClass().getSimpleName()).append(")");
            }
            sb.append(" = ");
            if (value instanceof Bundle) {
                sb.append(dump((Bundle) value)).append("] ");
            } else {
                sb.append(String.valueOf(value)).append("] ");
            }
        }
        return sb.toString();
    }
}
