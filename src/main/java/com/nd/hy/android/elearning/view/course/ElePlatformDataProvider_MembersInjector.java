/*
 * Fills ElePlatformDataProvider's injected field. injectMembers first runs the supertype injector
 * on the instance, then assigns mDataLayer from the provider, calling get() once for each
 * injection. The constructor and create take the same two dependencies.
 */
package com.nd.hy.android.elearning.view.course;

import com.nd.hy.android.elearning.data.ElearningDataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ElePlatformDataProvider_MembersInjector implements MembersInjector<ElePlatformDataProvider> {
  private final MembersInjector<Object> supertypeInjector;
  private final Provider<ElearningDataLayer> mDataLayerProvider;

  public ElePlatformDataProvider_MembersInjector(MembersInjector<Object> supertypeInjector, Provider<ElearningDataLayer> mDataLayerProvider) {  
    // These asserts only run when assertions are enabled. With them off, a null is stored and
    // fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(ElePlatformDataProvider instance) {  
    // A null instance is rejected before either injector runs, so nothing is half-injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<ElePlatformDataProvider> create(MembersInjector<Object> supertypeInjector, Provider<ElearningDataLayer> mDataLayerProvider) {  
    return new ElePlatformDataProvider_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
