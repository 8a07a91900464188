/*
 * Keeps the process-wide component used to inject BaseExamManager. init replaces it, and get
 * lazily builds a default ProDataComponent when none was set.
 */
package com.nd.hy.android.ele.exam.extra.data.inject.component;

import android.support.annotation.NonNull;

import com.nd.hy.android.ele.exam.extra.data.service.manager.BaseExamManager;

public interface DataComponent {
    void inject(BaseExamManager se);

    class Instance {

        private static DataComponent sComponent;

        public static void init(@NonNull DataComponent component) {
            sComponent = component;
        }

        /**
         * To use a custom component, call init before the first get; a default built here stays
         * until init replaces it.
         */
        public static DataComponent get() {
            if (sComponent == null) {
                sComponent = DaggerProDataComponent.builder().build();
            }
            return sComponent;
        }
    }
}
