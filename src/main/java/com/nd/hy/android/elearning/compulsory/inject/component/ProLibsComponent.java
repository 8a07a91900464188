/*
 * Binds LibsComponent's inject methods to DataLayerModule as a Dagger component, with Singleton
 * scope for its scoped bindings.
 */
package com.nd.hy.android.elearning.compulsory.inject.component;

import com.nd.hy.android.elearning.compulsory.view.module.DataLayerModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {DataLayerModule.class})
public interface ProLibsComponent extends LibsComponent{

}
