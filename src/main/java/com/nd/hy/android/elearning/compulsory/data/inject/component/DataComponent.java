/*
 * Declares injection into BaseManager and keeps one process-wide component in Instance: init
 * replaces it, and get lazily builds the default Dagger component if none was set.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.component;

import android.support.annotation.NonNull;

import com.nd.hy.android.elearning.compulsory.data.service.impl.BaseManager;

public interface DataComponent {

    void inject(BaseManager manager);

    class Instance {

        private static DataComponent sComponent;

        /**
         * Call before the first get to substitute a component; managers already injected keep what
         * they received.
         */
        public static void init(@NonNull DataComponent component) {
            sComponent = component;
        }

        public static DataComponent get() {
            if (sComponent == null) {
                sComponent = DaggerProDataComponent.builder().build();
            }
            return sComponent;
        }
    }
}
