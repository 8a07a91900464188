/*
 * Presents a long[] as a fixed-size List<Long> backed by the array itself. get, set and size go
 * straight to it, and add or remove throw UnsupportedOperationException from AbstractList.
 */
package com.common.android.utils.task.progressTask;

import java.util.AbstractList;
import java.util.List;

public class ListUtils {

    public static List<Long> asList(final long[] l) {
        return new AbstractList<Long>() {
            public Long get(int i) {
                return l[i];
            }

            @Override
            public Long set(int i, Long val) {
                Long oldVal = l[i];
                // Writes through to the caller's array. A null val throws NullPointerException
                // when it is unboxed.
                l[i] = val;
                return oldVal;
            }

            public int size() {
                return l.length;
            }
        };
    }
}
