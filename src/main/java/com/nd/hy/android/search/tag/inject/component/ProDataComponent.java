/*
 * A singleton-scoped component giving DataComponent's members from the bindings in
 * DataClientModule.
 */
package com.nd.hy.android.search.tag.inject.component;

import com.nd.hy.android.search.tag.inject.module.DataClientModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = DataClientModule.class)
public interface ProDataComponent extends DataComponent {
}
