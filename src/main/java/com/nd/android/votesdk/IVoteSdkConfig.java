package com.nd.android.votesdk;

/**
 * Settings the host hands to VoteSdkManager.initSdk.
 */
public interface IVoteSdkConfig {

    /**
     * Vote service address, without a trailing '/'.
     */
    String getVoteUrl();
}
