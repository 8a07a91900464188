/*
 * Injection contract for PlatformServiceManager plus a static holder for the component.
 * PlatformClient.init fills the holder; get returns null before that call, and after repeated
 * calls it returns the last component passed.
 */
package com.nd.hy.android.ele.platform.data.depend;

import android.support.annotation.NonNull;

import com.nd.hy.android.ele.platform.data.store.PlatformServiceManager;

/**
 * 描述：数据依赖注入
 */
public interface PlatformDataComponent {

    void inject(PlatformServiceManager serviceManager);

    class Instance {
        static PlatformDataComponent sPlatformDataComponent;

        public static void init(@NonNull PlatformDataComponent platformDataComponent) {
            sPlatformDataComponent = platformDataComponent;
        }

        public static PlatformDataComponent get() {
            return sPlatformDataComponent;
        }
    }
}
