/*
 * Derives a user's display name through UserHelper, and returns null for a null user.
 */
package com.nd.module_im.contactCache.impl;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.contactCache.IContactDisplayName;
import com.nd.smartcan.accountclient.core.User;

public class UserDisplayNameImpl implements IContactDisplayName<User>
{
	@Override
	public CharSequence getDisplayName( User contact )
	{
		return contact==null?null: UserHelper.getUserDisplayName(contact);
	}
}
