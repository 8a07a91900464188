/*
 * Dagger-style member injector for ShareServiceManager: it runs the enum supertype injector first,
 * then fills mClientApi from a provider.
 */
package com.nd.hy.android.share.request;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareServiceManager_MembersInjector implements MembersInjector<ShareServiceManager> {
  private final MembersInjector<Enum<ShareServiceManager>> supertypeInjector;
  private final Provider<ClientApi> mClientApiProvider;

  public ShareServiceManager_MembersInjector(
      MembersInjector<Enum<ShareServiceManager>> supertypeInjector,
      Provider<ClientApi> mClientApiProvider) {  
    // These asserts only run when the JVM has assertions enabled; otherwise null arguments are
    // stored and fail later on use.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert mClientApiProvider != null;
    this.mClientApiProvider = mClientApiProvider;
  }

  @Override
  public void injectMembers(ShareServiceManager instance) {  
    // A null target is rejected before either injector or provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each call assigns whatever the provider returns at that moment.
    instance.mClientApi = mClientApiProvider.get();
  }

  public static MembersInjector<ShareServiceManager> create(
      MembersInjector<Enum<ShareServiceManager>> supertypeInjector,
      Provider<ClientApi> mClientApiProvider) {  
    return new ShareServiceManager_MembersInjector(supertypeInjector, mClientApiProvider);
  }
}
