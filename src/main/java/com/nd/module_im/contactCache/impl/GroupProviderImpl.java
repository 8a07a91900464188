/*
 * Loads a group by key by parsing the key as a long gid, asking the local group store first and
 * then getGroup. It throws ContactProviderException when both return null.
 */
package com.nd.module_im.contactCache.impl;

import android.support.annotation.NonNull;

import com.nd.module_im.contactCache.IContactProvider;
import com.nd.module_im.contactCache.exception.ContactProviderException;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

/**
 *  因为使用了gid作为key，所以要转换一下getContact的数据类型
 */

public class GroupProviderImpl implements IContactProvider<Group> {
    @NonNull
    @Override
    public Group getContact(String key) throws ContactProviderException {
        // A key that is not a decimal long makes parseLong throw NumberFormatException, which is
        // not wrapped in ContactProviderException.
        long gid = Long.parseLong(key);
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
        if (group == null) {
            group = _IMManager.instance.getMyGroups().getGroup(gid);
        }
        if (group == null) {
            throw new ContactProviderException("get group is null");
        }
        return group;
    }
}
