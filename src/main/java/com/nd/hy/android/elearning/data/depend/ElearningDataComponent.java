/*
 * Declares injection of BaseEleDataManager and keeps one process-wide component in a static holder
 * that init sets.
 */
package com.nd.hy.android.elearning.data.depend;

import android.support.annotation.NonNull;

import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;

public interface ElearningDataComponent {
    void inject(BaseEleDataManager manager);

    class Instance {
        static ElearningDataComponent sDataComponent;

        public static void init(@NonNull ElearningDataComponent component) {
            sDataComponent = component;
        }

        /**
         * Returns null until init has run; a later init replaces the stored component.
         */
        public static ElearningDataComponent get() {
            return sDataComponent;
        }
    }
}
