/*
 * Dagger singleton component built from DataClientModule that exposes DataComponent's BaseManager
 * injection.
 */
package com.nd.hy.android.sdp.qa.service.inject.component;

import com.nd.hy.android.sdp.qa.service.inject.module.DataClientModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {DataClientModule.class})
public interface ProDataComponent extends DataComponent {}
