/*
 * Fills the injectable fields of a PlatformServiceManager. It first runs the injector for the enum
 * supertype, then sets mClientApi from the provider, so every injectMembers call asks the provider
 * again.
 */
package com.nd.hy.android.ele.platform.data.store;

import com.nd.hy.android.ele.platform.data.client.ClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlatformServiceManager_MembersInjector implements MembersInjector<PlatformServiceManager> {
  private final MembersInjector<Enum<PlatformServiceManager>> supertypeInjector;
  private final Provider<ClientApi> mClientApiProvider;

  public PlatformServiceManager_MembersInjector(
      MembersInjector<Enum<PlatformServiceManager>> supertypeInjector,
      Provider<ClientApi> mClientApiProvider) {
    // These asserts check only when Java assertions are enabled; otherwise a null argument is
    // stored and causes a NullPointerException later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mClientApiProvider != null;
    this.mClientApiProvider = mClientApiProvider;
  }

  @Override
  public void injectMembers(PlatformServiceManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.mClientApi = mClientApiProvider.get();
  }

  public static MembersInjector<PlatformServiceManager> create(
      MembersInjector<Enum<PlatformServiceManager>> supertypeInjector,
      Provider<ClientApi> mClientApiProvider) {
    return new PlatformServiceManager_MembersInjector(supertypeInjector, mClientApiProvider);
  }
}
