/*
 * Dagger component that builds the injector from DataLayerModule and keeps one instance of each
 * @Singleton binding.
 */
package com.nd.ele.android.coin.certificate.main.inject.component;

import com.nd.ele.android.coin.certificate.main.inject.module.DataLayerModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = DataLayerModule.class)
public interface ProAppComponent extends AppComponent {
}
