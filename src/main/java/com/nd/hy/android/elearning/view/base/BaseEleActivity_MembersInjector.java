/*
 * Members injector for BaseEleActivity. injectMembers rejects a null instance, first runs the
 * supertype's injection, and then sets mDataLayer from the provider, so inherited fields are
 * filled before this class's field. create is a static factory that wraps the constructor.
 */
package com.nd.hy.android.elearning.view.base;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.hermes.frame.view.AbsRxCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseEleActivity_MembersInjector implements MembersInjector<BaseEleActivity> {
  private final MembersInjector<AbsRxCompatActivity> supertypeInjector;
  private final Provider<ElearningDataLayer> mDataLayerProvider;

  public BaseEleActivity_MembersInjector(
      MembersInjector<AbsRxCompatActivity> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {  
    // These asserts run only when assertions are enabled. Otherwise a null provider is stored as
    // is, and injectMembers then throws a NullPointerException when it calls get on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseEleActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // Supertype members come first, so any superclass field is set before mDataLayer.
    supertypeInjector.injectMembers(instance);  
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseEleActivity> create(MembersInjector<AbsRxCompatActivity> supertypeInjector, Provider<ElearningDataLayer> mDataLayerProvider) {      
    return new BaseEleActivity_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
