/*
 * Maps an AgentUser to its display name through getCachename, or to null for a null user;
 * AgentCacheImpl uses it to fill its name cache.
 */
package com.nd.module_im.contactCache.impl;

import com.nd.module_im.contactCache.IContactDisplayName;

import nd.sdp.android.im.core.agent.AgentUser;

/**
 * AgentUser对象的显示名
 */
public class AgentDisplayNameImpl implements IContactDisplayName<AgentUser>{
    @Override
    public CharSequence getDisplayName(AgentUser contact) {
        if (contact == null) {
            return null;
        } else {
            return contact.getCachename();
        }
    }
}
