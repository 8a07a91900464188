/*
 * Marks the component that Dagger implements, scoping ElearningModule's singleton bindings to each
 * of its instances.
 */
package com.nd.hy.android.elearning.depend;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
        modules = { ElearningModule.class }
)
public interface ProElearningModule extends ElearningComponent{

}
