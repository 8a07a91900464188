/*
 * Fetches lists of system business records over REST by filling the ${...} placeholders in a URI
 * template from a map whose keys match them. getResourceUri gives a default /c/ template, built
 * once from the environment URL unless setUrl has set one. The two list methods pass their own
 * templates directly and unwrap the items from a SysBusinessList.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.SysBusiness;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

public class SysBussinessDao extends LoggableRestDao<SysBusiness> {
    public String url;

	@Override
	protected String getResourceUri() {
		// An empty string also counts as unset, so after setUrl("") the next call rebuilds the
		// default template.
		if (url == null || url.equals("")) {
			url = BackpackSdkConfig.getEnvironmentUrl()
					+ "/c/sysbusinesses?updatetime=${updatetime}&$offset=${offset}&$limit=${limit}";
		}
		return url;
	}

    public void setUrl(String url) {
        this.url = url;
    }

	public List<SysBusiness> getSysBusinessList(int offset, int limit) throws DaoException {
		String uri = BackpackSdkConfig.getEnvironmentUrl()
				+ "/m/sysbusinesses?$offset=${offset}&$limit=${limit}";

		HashMap<String, Object> hp = new HashMap<String, Object>();
		hp.put("offset", offset);
		hp.put("limit", limit);

		// The offset and limit keys fill ${offset} and ${limit}; for example, offset 20 and limit
		// 10 ask for ten records starting after the first twenty.
		SysBusinessList list = get(uri, hp, SysBusinessList.class);
		return list.getItems();
	}

    @Deprecated
	public List<SysBusiness> getSysBusinessList(long updateTime, int offset, int limit) throws DaoException {
		String uri = BackpackSdkConfig.getEnvironmentUrl()
				+ "/c/sysbusinesses?updatetime=${updatetime}&$offset=${offset}&$limit=${limit}";

		HashMap<String, Object> hp = new HashMap<String, Object>();
		hp.put("updatetime", updateTime);
		hp.put("offset", offset);
		hp.put("limit", limit);

		SysBusinessList list = get(uri, hp, SysBusinessList.class);
		return list.getItems();
	}
}
