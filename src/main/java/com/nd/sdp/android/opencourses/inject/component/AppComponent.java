/*
 * Declares the injection targets for base activities and fragments. It also keeps one process-wide
 * component, which is either supplied through init or built lazily with default modules on the
 * first get.
 */
package com.nd.sdp.android.opencourses.inject.component;

import android.support.annotation.NonNull;

import com.nd.sdp.android.opencourses.base.BaseOpenCourseActivity;
import com.nd.sdp.android.opencourses.base.BaseOpenCourseFragment;

public interface AppComponent {
    void inject(BaseOpenCourseActivity activity);
    void inject(BaseOpenCourseFragment activity);
    class Instance {
        private static volatile AppComponent sComponent;

        public static void init(@NonNull AppComponent component) {
            sComponent = component;
        }

        public static AppComponent get() {
            if (sComponent == null) {
                // This assignment compiles only because ProAppComponent is a subtype of
                // AppComponent; a component passed to init before this point prevents the default
                // from being built.
                sComponent = DaggerProAppComponent.builder().build();
            }
            return sComponent;
        }
    }

}
