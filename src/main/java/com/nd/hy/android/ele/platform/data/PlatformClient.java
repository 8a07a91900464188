/*
 * Sets up the data layer in one call: it builds the injection component from a module holding the
 * context, platform, HTTP client and request interceptor, stores it as the process-wide component,
 * and then starts the DBFlow database. Anything that reads PlatformDataComponent.Instance.get()
 * sees null until init has run.
 */
package com.nd.hy.android.ele.platform.data;

import android.content.Context;

import com.nd.hy.android.ele.platform.data.config.IBasePlatform;
import com.nd.hy.android.ele.platform.data.depend.DaggerProPlatformDataComponent;
import com.nd.hy.android.ele.platform.data.depend.PlatformDataComponent;
import com.nd.hy.android.ele.platform.data.depend.PlatformDataModule;
import com.raizlabs.android.dbflow.config.ElePlatformSdkGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.velsavan.android.brite.dbflow.BriteDbFlow;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

/**
 * 描述：数据客户端
 */
public class PlatformClient {

    public static void init(Context context, IBasePlatform platform, Client client, RequestInterceptor requestInterceptor) {
        PlatformDataComponent.Instance.init(
                DaggerProPlatformDataComponent.builder().platformDataModule(
                        new PlatformDataModule(context, platform, client, requestInterceptor))
                        .build());
        initDbFlow(context);
    }

    /**
     * Configures FlowManager with a default FlowConfig for this context before loading the
     * ElePlatformSdk database holder, so the holder's databases register against a FlowManager
     * that already has its config.
     */
    private static void initDbFlow(Context context) {
        new BriteDbFlow();
        FlowConfig flowConfig = new FlowConfig.Builder(context).build();
        com.raizlabs.android.dbflow.config.FlowManager.init(flowConfig);
        com.raizlabs.android.dbflow.config.FlowManager.loadDatabaseHolder(ElePlatformSdkGeneratedDatabaseHolder.class);

    }


}
