/*
 * Injection contract for BaseManager, plus a holder that returns a component chosen at init or a
 * default DaggerProDataComponent.
 */
package com.nd.hy.android.search.tag.inject.component;

import android.support.annotation.NonNull;

import com.nd.hy.android.search.tag.service.manager.BaseManager;

public interface DataComponent {
    public void inject(BaseManager manager);

    class Instance {

        private static DataComponent sComponent;

        /**
         * Replaces the stored component. Calling it before the first get avoids creating the
         * default component.
         */
        public static void init(@NonNull DataComponent component) {
            sComponent = component;
        }

        public static DataComponent get() {
            // The default is created on the first get while nothing is stored, including after
            // init(null).
            if(sComponent == null){
                sComponent = DaggerProDataComponent.create();
            }
            return sComponent;
        }
    }
}
