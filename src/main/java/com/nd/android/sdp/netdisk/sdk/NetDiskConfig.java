/*
 * Holds the net disk service base URL in a process-wide enum singleton. setServer picks one of the
 * fixed URLs by environment type. setConfigBean replaces it with the NETDISK_ENVKEY property when
 * that property is non-empty, so calling it after setServer lets configuration win, while a later
 * setServer overwrites it again. getServer returns null until either setter has stored a value.
 */
package com.nd.android.sdp.netdisk.sdk;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public enum NetDiskConfig {
	INSTANCE;
	public static final String SERVER_TEST = "http://disk-test.example/v0.1";
	public static final String SERVER_PRE_FORMAL = "http://disk-prerelease.example/v0.1";
	public static final String SERVER_FORMAL = "http://disk-release.example/v0.1";
	public static final String SERVER_PRESSUER_TEST= "http://disk-pressure.example/v0.1";
	public static final String SERVER_AWS = "http://disk-cloud.example/v0.1";
	public static final String SERVER_DEV = "http://disk-develop.example/v0.1";
	public static final String NETDISK_ENVKEY = "NETDISK_ENVKEY";
	private String mServer;

	public void setServer(ProtocolConstant.ENV_TYPE pType) {
	    switch (pType) {
		    case DEV:
		    	mServer =SERVER_DEV;
			    break;
		    case TEST:
		    	mServer =SERVER_TEST;
			    break;
		    case PRESSUER_TEST:
		    	mServer =SERVER_PRESSUER_TEST;
			    break;
		    case PRE_FORMAL:
		    	mServer =SERVER_PRE_FORMAL;
			    break;
		    case FORMAL:
		    	mServer =SERVER_FORMAL;
			    break;
		    case AWS:
		    	mServer =SERVER_AWS;
			    break;
		    // Any environment type without a case here leaves the server as an empty string rather
		    // than null.
		    default:
		    	mServer = "";
		    	break;
	    }
   }

    public void setConfigBean(IConfigBean configBean) {
    	String url = configBean.getProperty(NETDISK_ENVKEY, null);
    	if (!TextUtils.isEmpty(url)) {
    		mServer = url;
		}
    }

	public String getServer() {
		return mServer;
	}
}
