/*
 * Builds the data-layer Dagger component and passes it to DataComponent.Instance.init in one
 * static setup call.
 */
package com.nd.hy.android.sdp.qa.service.utils;

import com.nd.hy.android.sdp.qa.service.inject.component.DaggerProDataComponent;
import com.nd.hy.android.sdp.qa.service.inject.component.DataComponent;

public class DataLayerManager {

    public static void init() {
        DataComponent.Instance.init(DaggerProDataComponent.builder().build());
    }
}
