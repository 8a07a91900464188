/*
 * Injects ExamDataLayerHelper from a component held statically in Instance. init stores a given
 * component, and get builds a DaggerProAppComponent on first use when none was stored. An init
 * after that replaces the component for later callers.
 */
package com.nd.hy.android.ele.exam.problem.inject.component;

import android.support.annotation.NonNull;

import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper;

public interface AppComponent {
    void inject(ExamDataLayerHelper helper);

    class Instance {

        private static AppComponent sComponent;

        public static void init(@NonNull AppComponent component) {
            sComponent = component;
        }

        public static AppComponent get() {
            if (sComponent == null) {
                // Built only when init was never called before this point.
                sComponent = DaggerProAppComponent.builder().build();
            }
            return sComponent;
        }
    }
}
