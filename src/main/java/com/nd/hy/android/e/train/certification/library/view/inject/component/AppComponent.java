/*
 * Declares which train library base classes Dagger can fill, and holds one component shared by the
 * process. init installs a given component, and get returns it, building a ProAppComponent on
 * first use if none was installed.
 */
package com.nd.hy.android.e.train.certification.library.view.inject.component;

import android.support.annotation.NonNull;

import com.nd.hy.android.e.train.certification.library.view.base.BaseActivity;
import com.nd.hy.android.e.train.certification.library.view.base.BaseAppHelper;
import com.nd.hy.android.e.train.certification.library.view.base.BaseDialogFragment;
import com.nd.hy.android.e.train.certification.library.view.base.BaseFragment;

public interface AppComponent {

    void inject(BaseAppHelper appHelper);

    void inject(BaseActivity activity);

    void inject(BaseFragment fragment);

    void inject(BaseDialogFragment dialogFragment);

    class Instance {

        private static AppComponent sComponent;

        public static void init(@NonNull AppComponent component) {
            sComponent = component;
        }

        public static AppComponent get() {
            // The default is built only when nothing was installed; calling init later replaces
            // it.
            if (sComponent == null) {
                sComponent = DaggerProAppComponent.builder().build();
            }
            return sComponent;
        }
    }
}
