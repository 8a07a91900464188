/*
 * Dagger module that supplies the process-wide dependencies for NetdiskCmp: the application
 * context, the NetDisk SDK instance and its download/upload helper, the current user's id, and a
 * LocalFileUtil.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import android.content.Context;

import com.nd.android.sdp.netdisk.business.util.DownloadUploadUtil;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class NetdiskModule {

	///////////////////////////////////////////////////////////////////////////
	// 返回application Context
	///////////////////////////////////////////////////////////////////////////
	@Provides
    @Singleton
	@Named("application_context")
	public Context context() {
		return AppFactory.instance().getApplicationContext();
	}

    @Provides
    @Singleton
    public NetDiskSdk netDiskSdk() {
        // Returns the SDK's static instance; @Singleton only caches that reference, and Dagger
        // constructs nothing here.
        return NetDiskSdk.instance;
    }

    @Provides
    @Singleton
    public DownloadUploadUtil downloadUploadUtil() {
        return NetDiskSdk.instance.getDownloadUploadUtil();
    }

    @Provides
    @Singleton
    public long uid() {
        // Singleton scope caches the uid read at first injection for the component's whole life,
        // so a later account change is not seen by injected code.
        return UCManager.getInstance().getCurrentUser().getUser().getUid();
    }

    @Provides
    @Singleton
    public LocalFileUtil localFileUtil() {
        // Created once per NetdiskCmp instance and shared by every injection point.
        return new LocalFileUtil();
    }
}
