/*
 * Names the data-manager injection target and holds a process-wide DataComponent, which is set by
 * init or built lazily with defaults on the first get.
 */
package com.nd.sdp.android.opencourses.inject.component;

import com.nd.sdp.android.opencourses.service.manager.BaseDataManager;

public interface DataComponent {
    void inject(BaseDataManager manager);

    class Instance {
        private static volatile DataComponent sComponent;

        /**
         * Passing null clears the component, so the next get builds a fresh default one.
         */
        public static void init(DataComponent component) {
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
