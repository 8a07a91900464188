/*
 * Builds the app-level Dagger component and hands it to AppComponent.Instance.init in one static
 * setup call.
 */
package com.nd.hy.android.sdp.qa.service.utils;

import com.nd.hy.android.sdp.qa.service.inject.component.AppComponent;
import com.nd.hy.android.sdp.qa.service.inject.component.DaggerProAppComponent;

public class AppComponentManager {

	public static void init() {
		AppComponent.Instance.init(DaggerProAppComponent.builder().build());
	}
}
