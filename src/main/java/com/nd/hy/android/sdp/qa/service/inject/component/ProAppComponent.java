/*
 * Dagger singleton component built from DataLayerModule that exposes the AppComponent injection
 * methods.
 */
package com.nd.hy.android.sdp.qa.service.inject.component;

import com.nd.hy.android.sdp.qa.service.inject.module.DataLayerModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {DataLayerModule.class})
public interface ProAppComponent extends AppComponent {}
