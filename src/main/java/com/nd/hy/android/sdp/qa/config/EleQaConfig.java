/*
 * Holds the module's process-wide settings in one lazily created singleton: the IConfig passed to
 * initConfig, the chosen server environment, optional IQaService and ICourseService
 * implementations and an enrolment flag. Callers run init with an environment type, which first
 * initialises AppComponentManager and DataLayerManager and then records the platform. QaManager
 * reads getQaService to decide whether question lists come from that service or from the HTTP API,
 * and reads getConfig for the custom id and type sent with the HTTP request.
 */
package com.nd.hy.android.sdp.qa.config;

import com.nd.hy.android.sdp.qa.service.utils.AppComponentManager;
import com.nd.hy.android.sdp.qa.service.utils.DataLayerManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class EleQaConfig {

    /**
     * Marked volatile so that, under the double-checked locking in getInstance, a thread that sees
     * a non-null reference also sees a fully constructed object.
     */
    private static volatile EleQaConfig instance = null;
    private IConfig iConfig;
    /**
     * Stays DEV until setPlatform or init records another environment.
     */
    private EleQaPlatform platform = EleQaPlatform.DEV;
    private IQaService iQaService;
    private ICourseService iCourseService;

    // 用户是否选课
    private boolean isEnrolled = true;

    public static EleQaConfig getInstance() {
        if (instance == null) {
            synchronized (EleQaConfig.class) {
                if (instance == null) {
                    instance = new EleQaConfig();
                }
            }
        }
        return instance;
    }

    public void initConfig(IConfig iConfig) {
        this.iConfig = iConfig;
    }

    public IConfig getConfig() {
        return this.iConfig;
    }

    public void setPlatform(ProtocolConstant.ENV_TYPE platform) {
        // A null argument throws NullPointerException at this switch, and any environment type not
        // listed below falls back to DEV.
        switch (platform) {
            case TEST:
                this.platform = EleQaPlatform.TEST;
                break;
            case DEV:
                this.platform = EleQaPlatform.DEV;
                break;
            case PRE_FORMAL:
                this.platform = EleQaPlatform.PRE_FORMAL;
                break;
            case FORMAL:
                this.platform = EleQaPlatform.FORMAL;
                break;
            default:
                this.platform = EleQaPlatform.DEV;
                break;
        }
    }

    public EleQaPlatform getPlatform() {
        return this.platform;
    }

    public void setQaService(IQaService iQaService) {
        this.iQaService = iQaService;
    }

    public IQaService getQaService() {
        return this.iQaService;
    }

    public ICourseService getCourseService() {
        return this.iCourseService;
    }

    public void setCourseService(ICourseService courseService) {
        this.iCourseService = courseService;
    }

    public boolean isEnrolled() {
        return isEnrolled;
    }

    public void setEnrolled(boolean isEnrolled) {
        this.isEnrolled = isEnrolled;
    }

    public void init(ProtocolConstant.ENV_TYPE platform) {
        AppComponentManager.init();
        DataLayerManager.init();
        this.setPlatform(platform);
    }
}
