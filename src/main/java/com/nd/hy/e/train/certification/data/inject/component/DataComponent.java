/*
 * Declares injection into BaseManager and keeps one shared component. init lets callers supply
 * their own; get otherwise builds the default Dagger component on first call.
 */
package com.nd.hy.e.train.certification.data.inject.component;

import android.support.annotation.NonNull;

import com.nd.hy.e.train.certification.data.service.manager.BaseManager;

/**
 * <p>
 * <b>Summary：</b>
 * 注入Manager
 * </p>
 */
public interface DataComponent {

    /**
     * 注入Manager
     */
    public void inject(BaseManager baseManager);

    public static class Instance {

        private static DataComponent sComponent;

        /**
         * Calling init after get replaces the component, so later injections use the new one.
         */
        public static void init(@NonNull DataComponent component) {
            sComponent = component;
        }

        public static DataComponent get() {
            // The lazy default is not synchronized, so two threads calling get at the same moment
            // may each build a component.
            if (sComponent == null) {
                sComponent = DaggerProDataComponent.builder().build();
            }
            return sComponent;
        }

    }

}
