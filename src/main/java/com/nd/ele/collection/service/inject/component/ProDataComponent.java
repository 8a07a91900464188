/*
 * Dagger component that builds the collection data injector from DataClientModule and keeps one
 * instance of each @Singleton binding.
 */
package com.nd.ele.collection.service.inject.component;

import com.nd.ele.collection.service.inject.module.DataClientModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {DataClientModule.class})
public interface ProDataComponent extends DataComponent {}
