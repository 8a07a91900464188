/*
 * Per-environment server addresses, the version segment and the mutable BASE_URL that initSdk sets
 * and the DAOs read.
 */
package com.nd.android.votesdk.common;

public class VoteRequireUrl {

    /**
     *poll 测试环境
     */
    public static final String TEST_URl = "http://poll.test.example/";

    /**
     *poll 开发环境
     */
    public static final String DEV_URl = "http://poll.dev.example/";

    /**
     *poll 线上环境
     */
    public static final String FORMAL_URl = "http://poll.formal.example/";

    /**
     *poll 预生产环境
     */
    public static final String PRE_FORMAL_URl = "http://poll.preformal.example/";

    public static final String VERSION = "v0.1";

    public static String BASE_URL = "";

    /**
     * Computed once at class load while BASE_URL is still empty, so it remains votes even after
     * initSdk runs.
     */
    public static String URL_VOTES= BASE_URL + "votes";


}
