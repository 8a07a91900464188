/*
 * A singleton-scoped Dagger component that supplies AppComponent's injections from
 * DataLayerModule.
 */
package com.nd.sdp.android.opencourses.inject.component;

import com.nd.sdp.android.opencourses.inject.module.DataLayerModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = DataLayerModule.class)
public interface ProAppComponent extends AppComponent {
}
