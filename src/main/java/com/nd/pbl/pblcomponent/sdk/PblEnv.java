/*
 * Lists the server environments, each holding a description, a numeric code and two base URLs: a
 * general service URL and a guard service URL. A single static selection, starting at DEV, records
 * which environment is current for the whole process. setCurrent takes either one of these
 * constants or the host framework's ENV_TYPE, which is mapped onto them. URLParam reads
 * getCurrent() to fill URL placeholders, so changing it redirects every later request.
 */
package com.nd.pbl.pblcomponent.sdk;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * @ClassName: PblEnv
 * @Description: 服务环境
 */
public enum PblEnv {

    /** 开发环境 **/
    DEV("开发环境", 1,"http://user.dev.example","http://guard.dev.example"),

    /** 测试环境 **/
    TEST("测试环境", 2,"http://user.test.example","http://guard.test.example"),

    /** 预生产环境 **/
    PRE_FORMAL("预生产环境", 5,"http://user.beta.example","http://guard.beta.example"),

    /** 商用环境 **/
    FORMAL("正式环境", 8,"http://user.formal.example","http://guard.formal.example"),

    /** AWS 环境 **/
    AWS("aws环境", 10,"http://user.aws.example","http://guard.formal.example"),

    /**
     * AWS and PARTY_HOME have their own user URLs but share FORMAL's guard URL.
     */
    PARTY_HOME("党员e家",16,"http://user.partyhome.example","http://guard.formal.example");

    // region Public Methods

    private static PblEnv current = DEV; // 当前环境

    /**
     * 获取当前环境
     *
     * @return PblEnv
     */
    public static PblEnv getCurrent() {
        return current;
    }

    /**
     * 设置当前环境
     *
     * @param env
     */
    public static void setCurrent(PblEnv env) {
        // Pass a non-null value, because URLParam.getGlobalParam reads fields of getCurrent()
        // directly.
        current = env;
    }

    /**
     * Several host types collapse onto fewer constants: INTEGRATION and PRESSUER_TEST fall back to
     * DEV, FORMAL_B maps to FORMAL, and UNKNOWN or any other value becomes DEV. A null argument
     * throws NullPointerException at the switch.
     */
    public static void setCurrent(ProtocolConstant.ENV_TYPE env) {

        switch (env) {
            case DEV:
                setCurrent(DEV);
                break;
            case TEST:
                setCurrent(TEST);
                break;
            case INTEGRATION:
                setCurrent(DEV);
                break;
            case PRESSUER_TEST:
                setCurrent(DEV);
                break;
            case FORMAL:
                setCurrent(FORMAL);
                break;
            case FORMAL_B:
                setCurrent(FORMAL);
                break;
            case PRE_FORMAL:
                setCurrent(PRE_FORMAL);
                break;
            case AWS:
                setCurrent(AWS);
                break;
            case PARTY_HOME:
                setCurrent(PARTY_HOME);
                break;
            case UNKNOWN:
            default:
                setCurrent(DEV);
                break;
        }
    }

    // endregion Public Methods

    /** 环境描述 **/
    public final String desc;

    /** 环境 **/
    public final int env;

    /** 当前环境服务地址 **/
    public final String service_url;


    /**
     * Value that the "${_guardUrl}" placeholder resolves to in GuardDao requests.
     */
    public final String guard_service_url;
    /**
     * 构造函数
     *
     * @param desc
     *            环境描述
     * @param env
     *            环境
     * @param service_url
     *            当前环境服务地址
     */
    private PblEnv(final String desc, final int env, final String service_url, final String guard_service_url) {
        this.desc = desc;
        this.env = env;
        this.service_url = service_url;
        this.guard_service_url = guard_service_url;
    }

}
