/*
 * Holds one shared manager that lazily hands out a single IVoteService and sets the process-wide
 * base address read by every vote DAO. The address lives in VoteRequireUrl.BASE_URL, so one of the
 * initSdk overloads must run before any request is built; until then it is empty and request paths
 * come out relative.
 */
package com.nd.android.votesdk;

import com.nd.android.votesdk.common.VoteRequireUrl;
import com.nd.android.votesdk.service.IVoteService;
import com.nd.android.votesdk.service.impl.VoteService;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class VoteSdkManager {

    private static VoteSdkManager instance;

    private IVoteService voteService;

    private VoteSdkManager() {

    }

    /**
     * 获取单例
     *
     * @return 单例
     */
    public synchronized static VoteSdkManager getInstance() {
        if (instance == null) {
            instance = new VoteSdkManager();
        }
        return instance;
    }


    /**
     * 投票服务
     *
     * @return 投票服务
     */
    public synchronized IVoteService getVoteService() {
        // Synchronized lazy creation: concurrent first calls still build one VoteService.
        if (voteService == null) {
            voteService = new VoteService();
        }
        return voteService;
    }


    /**
     * 初始化
     *
     * @param config 配置
     */
    public static void initSdk(IVoteSdkConfig config) {
        if (config != null) {
            VoteRequireUrl.BASE_URL = config.getVoteUrl() + '/' + VoteRequireUrl.VERSION + '/';
        }
    }

    /**
     * 初始化
     *
     * @param envType 环境设置
     */
    public static void initSdk(ProtocolConstant.ENV_TYPE envType) {
        String baseUrl;
        switch (envType) {
            case FORMAL:
                baseUrl = VoteRequireUrl.FORMAL_URl;
                break;
            case TEST:
                baseUrl = VoteRequireUrl.TEST_URl;
                break;
            case DEV:
                baseUrl = VoteRequireUrl.DEV_URl;
                break;
            case PRE_FORMAL:
                baseUrl = VoteRequireUrl.PRE_FORMAL_URl;
                break;
            default:
                baseUrl = VoteRequireUrl.FORMAL_URl;
        }
        // The fixed environment addresses already end in '/', so only the version and a trailing
        // slash are appended; an unlisted environment type falls back to the formal address.
        VoteRequireUrl.BASE_URL = baseUrl + VoteRequireUrl.VERSION + "/";
    }

}
