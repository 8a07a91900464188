/*
 * Declares the singleton-scoped component that uses DataLayerModule and inherits its inject
 * methods from AppComponent; DaggerProAppComponent implements it.
 */
package com.nd.hy.android.ele.exam.problem.inject.component;

import com.nd.hy.android.ele.exam.problem.inject.module.DataLayerModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = DataLayerModule.class)
public interface ProAppComponent extends AppComponent{
}
