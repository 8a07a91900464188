/*
 * Singleton Dagger component of the view layer, built from DataLayerModule and used as
 * AppComponent's default.
 */
package com.nd.hy.android.e.exam.center.main.view.inject.component;

import com.nd.hy.android.e.exam.center.main.view.inject.module.DataLayerModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = DataLayerModule.class)
public interface ProAppComponent extends AppComponent {
}
