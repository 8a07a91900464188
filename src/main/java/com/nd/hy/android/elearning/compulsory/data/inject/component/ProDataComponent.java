/*
 * Singleton-scoped Dagger component over DataModule that inherits BaseManager injection from
 * DataComponent; DaggerProDataComponent implements it.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.component;

import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
    modules = DataModule.class
)
public interface ProDataComponent extends DataComponent {}
