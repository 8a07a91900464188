/*
 * Looks up a user by id through UCManager and remembers ids that failed with status 400, so later
 * lookups of those ids throw at once without calling UCManager.
 */
package com.nd.module_im.contactCache.impl;

import android.support.annotation.NonNull;

import com.nd.module_im.common.utils.ExpiringLruCache;
import com.nd.module_im.contactCache.IContactProvider;
import com.nd.module_im.contactCache.exception.ContactProviderException;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.core.utils.StringUtils;

public class UserProviderImpl implements IContactProvider<User>
{
	/**
	 * Only the presence of a key is checked; the stored value is the key itself.
	 */
	protected final ExpiringLruCache<String, String> mUnExistUserCache = new ExpiringLruCache<>( 3000, 1000 * 60 * 60 * 24 );

	@NonNull
	@Override
	public User getContact( String key ) throws ContactProviderException
	{
        if (mUnExistUserCache.get(key) != null) {
            throw new ContactProviderException( "get user is null" );
        }

        try {
            User user = UCManager.getInstance().getUserById(StringUtils.getLong(key), null);
            if (user == null) {
                // Retried with an extra true argument when the first call yields null; it is an
                // error only if both calls yield null.
                user = UCManager.getInstance().getUserById(StringUtils.getLong(key), null, true);
            }

            if (user == null) {
                throw new ContactProviderException( "get user is null" );
            } else {
                return user;
            }
        } catch (DaoException e) {
            // Only status 400 marks the id; other DaoException failures are rethrown without being
            // remembered.
            if (e.getStatus().getCode() == 400) {
                mUnExistUserCache.put(key, key);
            }

            throw new ContactProviderException(e);
        }
    }
}
