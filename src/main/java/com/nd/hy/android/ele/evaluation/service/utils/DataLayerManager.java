/*
 * Builds the data-layer Dagger component with nothing supplied to its builder and passes it to
 * DataComponent.Instance.init; each call builds a new component instance.
 */
package com.nd.hy.android.ele.evaluation.service.utils;

import com.nd.hy.android.ele.evaluation.service.inject.component.DaggerProDataComponent;
import com.nd.hy.android.ele.evaluation.service.inject.component.DataComponent;

public class DataLayerManager {

    /**
     * 依赖于 DI Dagger2 框架，我们将构建 DataComponent 的过程封装在此
     */
    public static void init() {
        DataComponent.Instance.init(DaggerProDataComponent.builder().build());
    }
}
