/*
 * Dagger members injector for BaseFragment. It keeps the BaseEleFragment injector and a DataLayer
 * provider. injectMembers throws on null, runs the superclass injection, then assigns mDataLayer.
 * create is a static factory that returns a new injector with the same two arguments.
 */
package com.nd.hy.android.e.train.certification.library.view.base;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.e.train.certification.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final MembersInjector<BaseEleFragment> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseFragment_MembersInjector(
      MembersInjector<BaseEleFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    // These are asserts, so the null checks run only with JVM assertions enabled.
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
    // Inherited members are injected first, then this class's DataLayer field.
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseFragment> create(
      MembersInjector<BaseEleFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    return new BaseFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
