/*
 * Loads an agent user synchronously by key through AgentUserManager. A null result becomes a
 * ContactProviderException, so AgentCacheImpl.getContact never receives or caches null. The call
 * blocks, so the cache runs it on the io scheduler.
 */
package com.nd.module_im.contactCache.impl;

import android.support.annotation.NonNull;

import com.nd.module_im.contactCache.IContactProvider;
import com.nd.module_im.contactCache.exception.ContactProviderException;

import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.core.agent.AgentUserManager;

/**
 * 公众号的contact Provider
 */
public class AgentProviderImpl implements IContactProvider<AgentUser> {
    @NonNull
    @Override
    public AgentUser getContact(String key) throws ContactProviderException {
        AgentUser agentUser = AgentUserManager.getAgentUserSync(key);
        if (agentUser == null) {
            throw new ContactProviderException("get agentUser is null");
        }
        return agentUser;
    }
}
