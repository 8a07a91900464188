/*
 * Lists the server environments the component can talk to. Each has a label, a numeric code and
 * two base URLs, one for user services and one for guard services. One of them is kept as a
 * process-wide current value. LifeComponentBase sets it from the host's environment type after
 * init, and until then getCurrent returns DEV.
 */
package com.nd.pbl.pblcomponent.base;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public enum LifeEnvironment {

    DEV("开发环境", 1, "http://pbl4user.dev.example", "http://pbl4guard.dev.example"), // 开发环境
    TEST("测试环境", 2, "http://pbl4user.test.example", "http://pbl4guard.test.example"), // 测试环境
    PRE_FORMAL("预生产环境", 5, "http://pbl4user.beta.example", "http://pbl4guard.beta.example"), // 预生产
    FORMAL("正式环境", 8, "http://pbl4user.prod.example", "http://pbl4guard.prod.example"), // 正式
    /**
     * AWS and PARTY_HOME reuse FORMAL's guard URL but have their own user service URL.
     */
    AWS("aws环境", 10, "http://pbl4user.aws.example", "http://pbl4guard.prod.example"),
    PARTY_HOME("党员e家", 16, "http://pbl4user.party.example", "http://pbl4guard.prod.example");


    /**
     * A static field, so every caller shares one value; DEV applies until a setCurrent overload
     * runs.
     */
    private static LifeEnvironment current = DEV;

    public final String desc;
    /**
     * The codes are not consecutive (1, 2, 5, 8, 10, 16), so they can't stand in for ordinal
     * positions.
     */
    public final int env;
    public final String service_url;
    public final String guard_service_url;

    LifeEnvironment(String desc, int env, String service_url, String guard_service_url) {
        this.desc = desc;
        this.env = env;
        this.service_url = service_url;
        this.guard_service_url = guard_service_url;
    }

    public static LifeEnvironment getCurrent() {
        return current;
    }

    public static void setCurrent(LifeEnvironment current) {
        LifeEnvironment.current = current;
    }

    public static void setCurrent(ProtocolConstant.ENV_TYPE env) {
        // Host types without an environment of their own fall back to DEV: pressure test,
        // integration, unknown and any unlisted value. FORMAL_B shares FORMAL, so for example
        // INTEGRATION leaves DEV's URLs in force.
        switch (env) {
            case DEV:
                setCurrent(DEV);
                break;
            case TEST:
                setCurrent(TEST);
                break;
            case PRESSUER_TEST:
                setCurrent(DEV);
                break;
            case INTEGRATION:
                setCurrent(DEV);
                break;
            case FORMAL:
                setCurrent(FORMAL);
                break;
            case FORMAL_B:
                setCurrent(FORMAL);
                break;
            case UNKNOWN:
                setCurrent(DEV);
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
            default:
                setCurrent(DEV);
                break;
        }
    }
}
