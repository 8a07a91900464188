/*
 * A static holder makes one DataComponent reachable across the process.
 */
package com.nd.hy.android.sdp.qa.service.inject.component;

import com.nd.hy.android.sdp.qa.service.impl.BaseManager;

public interface DataComponent {
    void inject(BaseManager manager);

    public static class Instance {
        /**
         * The field is volatile, so a component set by init on one thread is seen by get on
         * others. get returns null before init, and a later init replaces the earlier component.
         */
        private static volatile DataComponent sComponent;

        public static void init(DataComponent component) {
            sComponent = component;
        }

        public static DataComponent get() {
            return sComponent;
        }
    }
}
