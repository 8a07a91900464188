/*
 * Lists the evaluation base classes and the services Dagger can fill, with one static component
 * shared by the process.
 */
package com.nd.hy.android.ele.evaluation.service.inject.component;

import android.app.Service;

import com.nd.hy.android.ele.evaluation.view.base.BaseActivity;
import com.nd.hy.android.ele.evaluation.view.base.BaseDialogFragment;
import com.nd.hy.android.ele.evaluation.view.base.BaseFragment;

/**
 * Hands the data layer to the evaluation pages; AppComponentManager.init sets the instance.
 */
public interface AppComponent {

    void inject(BaseActivity activity);

    void inject(BaseFragment fragment);

    void inject(BaseDialogFragment dialogFragment);

    void inject(Service service);

    class Instance {

        private static AppComponent sComponent;

        public static void init(AppComponent component) {
            sComponent = component;
        }

        /**
         * Returns null until init runs, so the base constructors that call get().inject need init
         * to have run first.
         */
        public static AppComponent get() {
            return sComponent;
        }
    }
}
