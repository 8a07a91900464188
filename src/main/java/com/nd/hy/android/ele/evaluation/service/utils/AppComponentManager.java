/*
 * Builds the application-level Dagger component with nothing supplied to its builder and passes it
 * to AppComponent.Instance.init; each call builds a new component.
 */
package com.nd.hy.android.ele.evaluation.service.utils;

import com.nd.hy.android.ele.evaluation.service.inject.component.AppComponent;
import com.nd.hy.android.ele.evaluation.service.inject.component.DaggerProAppComponent;

public class AppComponentManager {

    /**
     * 依赖于 DI Dagger2 框架，我们将构建 AppComponent 的过程封装在此
     */
    public static void init() {
        AppComponent.Instance.init(DaggerProAppComponent.builder().build());
    }
}
