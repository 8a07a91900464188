/*
 * A singleton-scoped Dagger component that satisfies DataComponent's requests with the retrofit
 * pieces DataClientModule provides.
 */
package com.nd.hy.e.train.certification.data.inject.component;

import com.nd.hy.e.train.certification.data.inject.module.DataClientModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {DataClientModule.class})
public interface ProDataComponent extends DataComponent {}
