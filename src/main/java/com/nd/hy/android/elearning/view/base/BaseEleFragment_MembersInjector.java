/*
 * Members injector for BaseEleFragment. injectMembers rejects a null instance, runs the supertype
 * injector on the same object, then assigns mDataLayer from the provider. create is a static
 * factory that wraps the constructor.
 */
package com.nd.hy.android.elearning.view.base;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.hermes.frame.view.AbsRxHermesFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseEleFragment_MembersInjector implements MembersInjector<BaseEleFragment> {
  private final MembersInjector<AbsRxHermesFragment> supertypeInjector;
  private final Provider<ElearningDataLayer> mDataLayerProvider;

  public BaseEleFragment_MembersInjector(
      MembersInjector<AbsRxHermesFragment> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {  
    // The asserts check only when assertions are enabled. A null provider would otherwise surface
    // as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseEleFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // The supertype injection runs first so that the fields of the parent class are set before
    // this one.
    supertypeInjector.injectMembers(instance);  
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseEleFragment> create(MembersInjector<AbsRxHermesFragment> supertypeInjector, Provider<ElearningDataLayer> mDataLayerProvider) {      
    return new BaseEleFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
