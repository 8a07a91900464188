/*
 * A singleton-scoped Dagger component that serves DataComponent's bindings from DataClientModule.
 */
package com.nd.sdp.android.opencourses.inject.component;

import com.nd.sdp.android.opencourses.inject.module.DataClientModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {DataClientModule.class})
public interface ProDataComponent extends DataComponent {
}
