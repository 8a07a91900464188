/*
 * Dagger singleton component that inherits DataComponent's methods and builds their dependencies
 * from the providers in DataClientModule.
 */
package com.nd.ele.android.coin.certificate.data.inject.component;

import com.nd.ele.android.coin.certificate.data.inject.module.DataClientModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {DataClientModule.class})
public interface ProDataComponent extends DataComponent {}
