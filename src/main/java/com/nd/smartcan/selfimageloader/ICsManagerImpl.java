/*
 * Adapts the static CsManager host lookups to the ICsManager interface that CsImageLoader uses,
 * and supplies a fixed key name for the content download base URL.
 */
package com.nd.smartcan.selfimageloader;

import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.selfimageloader.core.ICsManager;

import java.util.List;

/**
 * CsImageLoader调用CsManager的实现
 */
public class ICsManagerImpl implements ICsManager {

	@Override
	public List<String> getDownloadHost(boolean isPrivate) {
		return CsManager.getDownloadHost(isPrivate);
	}

	@Override
	public String toPreHost(String host) {
		return CsManager.toPreHost(host);
	}

	@Override
	public String getCONTENT_DOWN_BASEURL_KEY() {
		return "ContentDownBaseUrl";
	}
}
