/*
 * The Dagger singleton component that fills AppComponent's injections from DataLayerModule;
 * AppComponent.Instance builds it by default.
 */
package com.nd.hy.android.e.train.certification.library.view.inject.component;

import com.nd.hy.android.e.train.certification.library.view.inject.module.DataLayerModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = DataLayerModule.class)
public interface ProAppComponent extends AppComponent {
}
