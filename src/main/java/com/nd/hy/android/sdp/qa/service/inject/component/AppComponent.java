/*
 * Dependency-injection entry point with one inject method each for the base activity, fragment,
 * dialog fragment and service types, plus a static holder for one shared component.
 */
package com.nd.hy.android.sdp.qa.service.inject.component;

import android.app.Service;

import com.nd.hy.android.sdp.qa.view.base.BaseActivity;
import com.nd.hy.android.sdp.qa.view.base.BaseDialogFragment;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;

/**
 * Hands the data layer to the question and answer pages; AppComponentManager.init sets the instance.
 */
public interface AppComponent {

    void inject(BaseActivity activity);

    void inject(BaseFragment fragment);

    void inject(BaseDialogFragment dialogFragment);

    void inject(Service service);

    class Instance {

        private static AppComponent sComponent;

        /**
         * A later call replaces the earlier component, and get returns null until init has run.
         */
        public static void init(AppComponent component) {
            sComponent = component;
        }

        public static AppComponent get() {
            return sComponent;
        }
    }
}
