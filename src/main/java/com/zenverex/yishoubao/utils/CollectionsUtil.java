/*
 * Null-safe emptiness checks for any Collection, where null counts as empty, so isNotEmpty(null)
 * returns false.
 */
package com.zenverex.yishoubao.utils;

import java.util.Collection;

public class CollectionsUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
