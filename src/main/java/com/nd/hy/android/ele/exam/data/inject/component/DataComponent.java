/*
 * Declares the injection entry point for BaseManager and keeps one static instance in Instance.
 * init replaces that instance. get builds a DaggerProDataComponent with the default module on
 * first use if none was set.
 */
package com.nd.hy.android.ele.exam.data.inject.component;

import android.support.annotation.NonNull;

import com.nd.hy.android.ele.exam.data.service.manager.BaseManager;

/**
 * 提供单例 dagger 组件
 */
public interface DataComponent {
    /**
     * @see BaseManager
     */
    void inject(BaseManager baseManager);

    class Instance {

        private static DataComponent sComponent;

        public static void init(@NonNull DataComponent component) {
            sComponent = component;
        }

        public static DataComponent get() {
            if (sComponent == null) {
                sComponent = DaggerProDataComponent.builder().build();
            }
            return sComponent;
        }

    }

}
