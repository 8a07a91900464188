/*
 * Null-tolerant emptiness checks: a null or zero-length collection or array counts as empty, so
 * callers need no separate null test.
 */
package nd.sdp.android.im.core.utils;

import java.util.Collection;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }
}
