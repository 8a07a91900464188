/*
 * Holds process-wide settings for the evaluation module in one lazily created shared instance. The
 * settings are the host-supplied IConfig, the server environment, and whether the user may post an
 * evaluation, with a tip text id for when they may not. init starts the component and data layer
 * managers and then maps the given environment type onto an EleEvaluationPlatform. initConfig is a
 * separate call, and getConfig returns null until it has run.
 */
package com.nd.hy.android.ele.evaluation.config;

import com.nd.hy.android.ele.evaluation.service.utils.AppComponentManager;
import com.nd.hy.android.ele.evaluation.service.utils.DataLayerManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class EleEvaluationConfig {

    private IConfig iConfig;//传入的配置

    /**
     * Created lazily by getInstance. The field is volatile, as the double-checked lock needs.
     */
    private static volatile EleEvaluationConfig instance = null;
    private EleEvaluationPlatform platform = EleEvaluationPlatform.DEV;//当前环境
    private boolean canUserEvaluate = true;//用户是否能评价：false: 不能评价，true: 能评价
    private int tipTextId = -1;//不能评价文案

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists. The
     * second check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static EleEvaluationConfig getInstance() {
        if (instance == null) {
            synchronized (EleEvaluationConfig.class) {
                if (instance == null) {
                    instance = new EleEvaluationConfig();
                }
            }
        }
        return instance;
    }

    public void initConfig(IConfig config) {

        this.iConfig = config;
    }

    public IConfig getConfig() {
        return iConfig;
    }

    public void setPlatform(ProtocolConstant.ENV_TYPE env) {
        // Each ENV_TYPE maps to the platform of the same name. Any other value falls back to DEV,
        // which is also the field's initial value.
        switch (env) {
            case TEST:
                platform = EleEvaluationPlatform.TEST;
                break;
            case DEV:
                platform = EleEvaluationPlatform.DEV;
                break;
            case PRE_FORMAL:
                platform = EleEvaluationPlatform.PRE_FORMAL;
                break;
            case FORMAL:
                platform = EleEvaluationPlatform.FORMAL;
                break;
            default:
                platform = EleEvaluationPlatform.DEV;
                break;
        }

    }

    public EleEvaluationPlatform getPlatform() {
        return platform;
    }

    /**
     * 用户是否能评价
     *
     * @return : false: 不能评价，true: 能评价
     */
    public boolean canUserEvaluate() {
        return canUserEvaluate;
    }

    /**
     * 用户是否能评价
     *
     * @param canUserEvaluate : false: 不能评价，true: 能评价
     */
    public void setCanUserEvaluate(boolean canUserEvaluate) {
        // The one-argument form resets the tip text id to -1, so a tip set by an earlier call is
        // cleared.
        setCanUserEvaluate(canUserEvaluate, -1);
    }

    /**
     * Both values are written together, so a later call always replaces the previous tip id, even
     * when canUserEvaluate is true.
     */
    public void setCanUserEvaluate(boolean canUserEvaluate, int tipTextId) {
        this.canUserEvaluate = canUserEvaluate;
        this.tipTextId = tipTextId;
    }

    public int getTipTextId() {
        return tipTextId;
    }

    /**
     * 初始化
     */
    public void init(ProtocolConstant.ENV_TYPE env) {
        AppComponentManager.init();
        DataLayerManager.init();
        setPlatform(env);
    }
}
