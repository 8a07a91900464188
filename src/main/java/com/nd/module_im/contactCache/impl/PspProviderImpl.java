/*
 * Loads an official account by URI from the MyOfficialAccounts singleton and turns a missing
 * account into ContactProviderException, so callers never receive null.
 */
package com.nd.module_im.contactCache.impl;

import android.support.annotation.NonNull;

import com.nd.module_im.contactCache.IContactProvider;
import com.nd.module_im.contactCache.exception.ContactProviderException;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

public class PspProviderImpl implements IContactProvider<OfficialAccountDetail>
{
	@NonNull
	@Override
	public OfficialAccountDetail getContact( String key ) throws ContactProviderException
	{
		OfficialAccountDetail psp = MyOfficialAccounts.INSTANCE.getPspInfoByUri(key);
		// This exception makes PspCacheImpl cache nothing and show the key instead of a name.
		if(psp ==null){
			throw new ContactProviderException( "get psp is null" );
		}
		return psp;
	}
}
