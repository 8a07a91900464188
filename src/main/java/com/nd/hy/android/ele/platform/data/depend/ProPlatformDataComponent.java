/*
 * Singleton-scoped Dagger component over PlatformDataModule; it adds no members to
 * PlatformDataComponent.
 */
package com.nd.hy.android.ele.platform.data.depend;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = PlatformDataModule.class)
public interface ProPlatformDataComponent extends PlatformDataComponent {
}
