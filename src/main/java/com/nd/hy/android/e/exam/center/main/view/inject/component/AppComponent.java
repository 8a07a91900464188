/*
 * Injects the base fragment and dialog fragment. Instance keeps one component for the process:
 * get() builds the default ProAppComponent on first use if init() was not called, and init()
 * replaces whatever is held for later get() calls.
 */
package com.nd.hy.android.e.exam.center.main.view.inject.component;

import android.support.annotation.NonNull;

import com.nd.hy.android.e.exam.center.main.view.base.BaseDialogFragment;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;

public interface AppComponent {

    void inject(BaseFragment fragment);

    void inject(BaseDialogFragment dialogFragment);

    class Instance {

        private static AppComponent sComponent;

        public static void init(@NonNull AppComponent component) {
            sComponent = component;
        }

        public static AppComponent get() {
            if (sComponent == null) {
                sComponent = DaggerProAppComponent.builder().build();
            }
            return sComponent;
        }
    }
}
