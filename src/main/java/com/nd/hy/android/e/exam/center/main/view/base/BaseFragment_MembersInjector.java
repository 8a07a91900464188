/*
 * Sets mDataLayer on a BaseFragment. The parent injector runs first, then a DataLayer taken from
 * the provider is assigned to the field.
 */
package com.nd.hy.android.e.exam.center.main.view.base;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  /**
   * The component passes a no-op injector here, so the parent class gets nothing from this step.
   */
  private final MembersInjector<BaseEleFragment> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseFragment_MembersInjector(
      MembersInjector<BaseEleFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {  
    // Only enforced with assertions on; otherwise a null provider surfaces as a
    // NullPointerException on the first inject.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseFragment instance) {  
    // Rejecting null up front gives a clear message instead of a failure deep inside the parent
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Assigned straight to the package-private field, which is why the injector sits in the same
    // package as BaseFragment.
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseFragment> create(
      MembersInjector<BaseEleFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {  
    return new BaseFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
