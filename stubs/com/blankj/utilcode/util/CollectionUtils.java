package com.blankj.utilcode.util;

import java.util.Collection;

/**
 * Stand-in for AndroidUtilCode's CollectionUtils (library not served in a support-library version).
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }
}
