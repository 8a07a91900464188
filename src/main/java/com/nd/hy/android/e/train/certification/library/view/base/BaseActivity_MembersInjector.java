/*
 * Dagger members injector for BaseActivity. It keeps the superclass injector and a DataLayer
 * provider. injectMembers rejects null, fills the BaseEleCompatActivity fields first, then sets
 * mDataLayer from the provider. create is a static factory that only calls the constructor.
 */
package com.nd.hy.android.e.train.certification.library.view.base;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.e.train.certification.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final MembersInjector<BaseEleCompatActivity> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseActivity_MembersInjector(
      MembersInjector<BaseEleCompatActivity> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    // These asserts check for null only when JVM assertions are enabled; otherwise a null argument
    // is stored and fails later when it is used.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are injected before this class's own field, so the superclass state is
    // complete first.
    supertypeInjector.injectMembers(instance);
    // The provider is queried on every injection; whether each activity gets the same DataLayer
    // depends on the provider's scope.
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseActivity> create(
      MembersInjector<BaseEleCompatActivity> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    return new BaseActivity_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
