/*
 * Injects ServiceManager; a static holder keeps the component ServiceManager reads when it is
 * built.
 */
package com.nd.ele.collection.service.inject.component;

import com.nd.ele.collection.service.impl.ServiceManager;

public interface DataComponent {

    void inject(ServiceManager seclectManager);

    //切记这个需要最先执行
    class Instance {
        private static DataComponent sComponent;

        public static void init(DataComponent component) {
            sComponent = component;
        }

        /**
         * Returns null until init is called; a later init replaces the component.
         */
        public static DataComponent get() {
            return sComponent;
        }
    }
}
