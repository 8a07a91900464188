/*
 * A singleton-scoped Dagger component that fills EleShareManagerComponent's requests from
 * EleShareDataModule.
 */
package com.nd.hy.android.share.request.depend;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {EleShareDataModule.class})
public interface ProEleShareComponent extends EleShareManagerComponent {}
