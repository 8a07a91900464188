/*
 * Takes an official account's display name from its psp name, and returns null for a null account.
 */
package com.nd.module_im.contactCache.impl;

import com.nd.module_im.contactCache.IContactDisplayName;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

public class PspDisplayNameImpl implements IContactDisplayName<OfficialAccountDetail>
{
	@Override
	public CharSequence getDisplayName( OfficialAccountDetail contact )
	{
		return contact==null?null: contact.getPsp_name();
	}
}
