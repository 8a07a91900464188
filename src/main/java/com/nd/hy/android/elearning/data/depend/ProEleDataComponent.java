package com.nd.hy.android.elearning.data.depend;

import dagger.Component;

import javax.inject.Singleton;

/**
 * 正式环境的数据层
 */
@Singleton
@Component(modules = ElearningDataModule.class)
public interface ProEleDataComponent extends ElearningDataComponent {
}
