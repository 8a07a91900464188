/*
 * Singleton-scoped component built from CourseDataLayerModule; every inject method it offers is
 * inherited from AppComponent.
 */
package com.nd.hy.android.platform.course.view.inject;

import com.nd.hy.android.platform.course.view.inject.module.CourseDataLayerModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = CourseDataLayerModule.class)
public interface ProAppComponent extends AppComponent{

}
