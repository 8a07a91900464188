/*
 * Maps a Group to its group name, or to null for a null group; GroupCacheImpl uses it to build and
 * cache display names.
 */
package com.nd.module_im.contactCache.impl;

import com.nd.module_im.contactCache.IContactDisplayName;

import nd.sdp.android.im.sdk.group.Group;

public class GroupDisplayNameImpl implements IContactDisplayName<Group> {
    @Override
    public CharSequence getDisplayName(Group contact) {
        if (contact == null) {
            return null;
        } else {
            return contact.getGroupName();
        }
    }
}
