/*
 * Declares the three injection targets. Through Instance it also offers a process-wide holder that
 * returns the component set by init, or lazily builds the default DaggerProLibsComponent on the
 * first get.
 */
package com.nd.hy.android.elearning.compulsory.inject.component;

import android.support.annotation.NonNull;

import com.nd.hy.android.elearning.compulsory.view.base.BaseActivity;
import com.nd.hy.android.elearning.compulsory.view.base.BaseDialogFragment;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;

public interface LibsComponent {


    void inject(BaseActivity baseActivity);

    void inject(BaseFragment baseFragment);

    void inject(BaseDialogFragment baseDialogFragment);


    // 全局注入组件持有者，未初始化时使用默认组件
    public static class Instance {

        private static LibsComponent sComponent;

        public static void init(@NonNull LibsComponent component) {
            // This replaces any held component, including a default already built, and objects
            // injected earlier keep what the old component gave them.
            sComponent = component;
        }

        public static LibsComponent get() {
            if (sComponent == null) {
                sComponent = DaggerProLibsComponent.builder().build();
            }
            return sComponent;
        }
    }

}
