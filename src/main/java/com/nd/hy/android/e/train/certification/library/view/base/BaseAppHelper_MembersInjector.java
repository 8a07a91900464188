/*
 * Dagger members injector for BaseAppHelper. injectMembers throws on a null instance, injects the
 * HermesAppHelper members through the supertype injector, then assigns mDataLayer from its
 * provider. create is a static factory around the constructor.
 */
package com.nd.hy.android.e.train.certification.library.view.base;

import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.e.train.certification.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseAppHelper_MembersInjector implements MembersInjector<BaseAppHelper> {
  private final MembersInjector<HermesAppHelper> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseAppHelper_MembersInjector(
      MembersInjector<HermesAppHelper> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    // The null checks here are asserts and run only when JVM assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseAppHelper instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are filled before the DataLayer field, which keeps injection order from
    // base class to subclass.
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseAppHelper> create(
      MembersInjector<HermesAppHelper> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    return new BaseAppHelper_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
