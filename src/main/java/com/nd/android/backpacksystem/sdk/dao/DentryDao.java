/*
 * REST access for BPDentry, with a resource URL under /c/fsession unless setUrl overrides it.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.BPDentry;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;

public class DentryDao extends LoggableRestDao<BPDentry> {

	public String url;

	@Override
	protected String getResourceUri()
	{
		// Built once and then cached; a null or empty url is rebuilt from the current address.
		if (url == null || url.equals("") )
			url =  BackpackSdkConfig.getEnvironmentUrl() + "/c/fsession";
		return url;
	}

	/**
	 * 设置不同的访问路径
	 * 
	 * @param url
	 */
	public void setUrl(String url)
	{
		this.url = url;
	}
}
