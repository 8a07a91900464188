package com.nd.hy.android.ele.evaluation.service.inject.component;

import com.nd.hy.android.ele.evaluation.service.inject.module.DataClientModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = DataClientModule.class)
public interface ProDataComponent extends DataComponent {
}
