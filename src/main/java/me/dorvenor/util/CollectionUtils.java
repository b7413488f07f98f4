/*
 * Null-tolerant collection helpers: a null collection counts as empty and has size zero.
 */
package me.dorvenor.util;

import java.util.Collection;

public class CollectionUtils {

    public static int size(Collection collection) {
        return collection == null || collection.isEmpty() ? 0 : collection.size();
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
