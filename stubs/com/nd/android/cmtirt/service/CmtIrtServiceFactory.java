/*
 * Stand-in for the interaction SDK's service factory (com.nd.android.cmtirt.service, not in the
 * tree): the interaction, comment and counter services, which call the interaction server at
 * CmtIrtConfigManager's address (the component's cmtIrt_host_url setting) as the signed-in user.
 */
package com.nd.android.cmtirt.service;

public enum CmtIrtServiceFactory {
    INSTANCE;

    private final CmtIrtInterActionService mInterActionService = new CmtIrtInterActionService();
    private final CmtIrtCommentService mCommentService = new CmtIrtCommentService();
    private final CmtIrtCounterService mCounterService = new CmtIrtCounterService();

    public CmtIrtInterActionService getCmtIrtInterActionService() {
        return mInterActionService;
    }

    public CmtIrtCommentService getCmtIrtCommentService() {
        return mCommentService;
    }

    public CmtIrtCounterService getCmtIrtCounterService() {
        return mCounterService;
    }
}
