/*
 * Fills a BaseFragment's injected fields: injectMembers first runs the AbsRxHermesFragment
 * injector so inherited fields are set, then assigns mDataLayer from the DataLayer provider. The
 * static create method builds the injector from those two dependencies.
 */
package com.nd.hy.android.sdp.qa.view.base;

import com.nd.hy.android.hermes.frame.view.AbsRxHermesFragment;
import com.nd.hy.android.sdp.qa.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector

implements MembersInjector<BaseFragment> {
  private final MembersInjector<AbsRxHermesFragment> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseFragment_MembersInjector(

      MembersInjector<AbsRxHermesFragment> supertypeInjector,

      Provider<DataLayer> mDataLayerProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null dependency is
    // stored and fails at injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Assigned directly, so mDataLayer must not be private in BaseFragment; whether each call
    // yields the same DataLayer depends on the provider.
    instance.mDataLayer = mDataLayerProvider.get();

  }

  public static MembersInjector<BaseFragment> create(

      MembersInjector<AbsRxHermesFragment> supertypeInjector,

      Provider<DataLayer> mDataLayerProvider) {
    return new BaseFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }


}
