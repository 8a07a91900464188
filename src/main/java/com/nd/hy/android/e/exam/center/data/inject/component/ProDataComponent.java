/*
 * Singleton Dagger component that fills DataComponent's members from DataClientModule's REST
 * client parts.
 */
package com.nd.hy.android.e.exam.center.data.inject.component;

import com.nd.hy.android.e.exam.center.data.inject.module.DataClientModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {DataClientModule.class})
public interface ProDataComponent extends DataComponent {}
