/*
 * Fills the injectable fields of a BaseFragment. It first delegates to the injector given for
 * BaseEleFragment, then sets mDataLayer from the DataLayer provider. The static create method
 * builds the injector from those two dependencies.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.compulsory.data.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final MembersInjector<BaseEleFragment> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseFragment_MembersInjector(
      MembersInjector<BaseEleFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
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
    // A null target fails before any field is touched. Superclass injection runs first, and the
    // provider is called once per injection.
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseFragment> create(
      MembersInjector<BaseEleFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    return new BaseFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
