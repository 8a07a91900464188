/*
 * Keeps one static injector that fills presenter dependencies. get builds the Dagger
 * ProAppComponent on first use unless init installed another component earlier.
 */
package com.nd.ele.android.coin.certificate.main.inject.component;

import android.support.annotation.NonNull;

import com.nd.ele.android.coin.certificate.main.viewpresenter.base.BasePresenterInstance;

public interface AppComponent {

    void inject(BasePresenterInstance basePresenterInstance);

    class Instance {

        private static AppComponent sComponent;

        public static void init(@NonNull AppComponent component) {
            sComponent = component;
        }

        public static AppComponent get() {
            // Calling init after a get replaces the built component for all later callers.
            if (sComponent == null) {
                sComponent = DaggerProAppComponent.builder().build();
            }
            return sComponent;
        }
    }
}
