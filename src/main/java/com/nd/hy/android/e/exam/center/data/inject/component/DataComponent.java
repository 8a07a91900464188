/*
 * Declares the component that injects BaseManager and keeps one shared instance. A component
 * passed to init replaces it; otherwise get builds a default DaggerProDataComponent on first use
 * and returns that same one afterwards.
 */
package com.nd.hy.android.e.exam.center.data.inject.component;

import android.support.annotation.NonNull;

import com.nd.hy.android.e.exam.center.data.service.manager.BaseManager;

public interface DataComponent {
    void inject(BaseManager manager);

    class Instance{
        private static DataComponent sComponent;

        public static void init(@NonNull DataComponent component){
            sComponent = component;
        }

        public static DataComponent get(){
            if(sComponent == null){
                sComponent = DaggerProDataComponent.builder().build();
            }
            return sComponent;
        }
    }
}
