/*
 * Sets up the compulsory-learning module's runtime. It picks the backend platform from the
 * framework environment and can also cache a host read from component configuration. It registers
 * the drag event with the app factory. Its onInitialize override prepares the database, dependency
 * components, logging and the user-account helper. initBuild resets the public init state to
 * initializing before handing the context to the inherited create.
 */
package com.nd.hy.android.elearning.compulsory;

import android.content.Context;
import android.util.Log;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.data.inject.component.DaggerProDataComponent;
import com.nd.hy.android.elearning.compulsory.data.inject.component.DataComponent;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule;
import com.nd.hy.android.elearning.compulsory.initial.ComplusoryPlatfrom;
import com.nd.hy.android.elearning.compulsory.inject.component.DaggerProLibsComponent;
import com.nd.hy.android.elearning.compulsory.inject.component.LibsComponent;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.android.hermes.frame.base.HermesLogger;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.raizlabs.android.dbflow.config.CompulsoryGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

public class CompulsoryInitHelper extends HermesAppHelper {

    public static final int INITSTATE_INITING = 1;

    public static final int INITSTATE_SUCCESS = 2;

    public static final int INITSTATE_FAIL = 3;
    /**
     * Starts at initializing, and initBuild puts it back there on every call.
     */
    public static int mInitState = INITSTATE_INITING;

    private static final CompulsoryInitHelper INSTANCE = new CompulsoryInitHelper();

    public static void initBuild(Context context) {
        mInitState = INITSTATE_INITING;
        INSTANCE.create(context);
    }

    public static void initCompulsoryEnv(ProtocolConstant.ENV_TYPE env) {
        // Any environment other than the five listed, null included, falls back to FORMAL;
        // ElearningConfigs still receives env unchanged.
        if (env == ProtocolConstant.ENV_TYPE.FORMAL) {
            DataModule.PLATFORM = ComplusoryPlatfrom.FORMAL;
        } else if (env == ProtocolConstant.ENV_TYPE.PRE_FORMAL) {
            DataModule.PLATFORM = ComplusoryPlatfrom.PRE_FORMAL;
        } else if (env == ProtocolConstant.ENV_TYPE.TEST) {
            DataModule.PLATFORM = ComplusoryPlatfrom.TEST100;
        } else if (env == ProtocolConstant.ENV_TYPE.AWS) {
            DataModule.PLATFORM = ComplusoryPlatfrom.AWS;
        } else if (env == ProtocolConstant.ENV_TYPE.PARTY_HOME) {
            DataModule.PLATFORM = ComplusoryPlatfrom.PARTY_HOME;
        } else {
            DataModule.PLATFORM = ComplusoryPlatfrom.FORMAL;
        }
        //初始化 ElearningConfigs 中的环境
        ElearningConfigs.init(env);
    }


    /**
     * Same mapping as the one-argument overload. Before it, "ele_compulsory_host" is read from the
     * component configuration and cached, with a blank value stored as "". Any exception there is
     * only logged, so the platform is still set.
     */
    public static void initCompulsoryEnv(ProtocolConstant.ENV_TYPE env, ComponentBase context) {
        try {

            String host = context.getComponentConfigBean().getProperty("ele_compulsory_host",
                    "");
            Log.d("mystudy", "readAppfactoryConf host=" + host);
            if (StringUtil.isBlank(host)) {
                host = "";
            }
            AppFactoryConfWrapper.getInstance(AppContextUtils.getContext()).cacheHost(host);
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        if (env == ProtocolConstant.ENV_TYPE.FORMAL) {
            DataModule.PLATFORM = ComplusoryPlatfrom.FORMAL;
        } else if (env == ProtocolConstant.ENV_TYPE.PRE_FORMAL) {
            DataModule.PLATFORM = ComplusoryPlatfrom.PRE_FORMAL;
        } else if (env == ProtocolConstant.ENV_TYPE.TEST) {
            DataModule.PLATFORM = ComplusoryPlatfrom.TEST100;
        } else if (env == ProtocolConstant.ENV_TYPE.AWS) {
            DataModule.PLATFORM = ComplusoryPlatfrom.AWS;
        } else if (env == ProtocolConstant.ENV_TYPE.PARTY_HOME) {
            DataModule.PLATFORM = ComplusoryPlatfrom.PARTY_HOME;
        } else {
            DataModule.PLATFORM = ComplusoryPlatfrom.FORMAL;
        }
        //初始化 ElearningConfigs 中的环境
        ElearningConfigs.init(env);
    }

    public static void init(Context context) {
        initThirdPartyCfg(context);
        try {
            // Depends on BadgetHelper.init having stored the component id first; a failed
            // registration is printed and does not stop the rest.
            AppFactory.instance().registerEvent(context, "event_send_drag_tab_count",
                    BadgetHelper.INSTANCE.mComponentId, "event_send_drag_tab_count", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initThirdPartyCfg(Context ctx) {
    }

    @Override
    protected void onInitialize(Context ctx) {
        super.onInitialize(ctx);
        // DBFlow is set up with the context before this module's generated database holder is
        // added.
        FlowManager.init(new FlowConfig.Builder(ctx).build());
        FlowManager.initModule(CompulsoryGeneratedDatabaseHolder.class);
        // Installs the Dagger-built library and data components in their holders, then sets the
        // debug log level and starts the account helper.
        LibsComponent.Instance.init(DaggerProLibsComponent.builder()
                .build());
        DataComponent.Instance.init(DaggerProDataComponent.builder()
                .build());
        HermesLogger.setDebug(HermesLogger.D);
        UCManagerUtil.INSTANCE.init(AppContextUtils.getContext());
    }

    @Override
    protected void afterCreate() {

    }

    @Override
    protected void onDestroy() {

    }

    public static void recycle() {
        // Passes the single instance to the inherited destroy; this class's onDestroy and
        // afterCreate are empty.
        INSTANCE.destroy();
    }
}
