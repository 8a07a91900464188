/*
 * Fills the injectable fields of a BaseActivity. It first runs the injector given for
 * BaseEleCompatActivity, then sets mDataLayer from the DataLayer provider. The static create
 * method builds the injector from those two dependencies.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.elearning.compulsory.data.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final MembersInjector<BaseEleCompatActivity> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseActivity_MembersInjector(
      MembersInjector<BaseEleCompatActivity> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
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
    // A null instance is rejected before any step runs. Superclass fields are filled first, and
    // the provider is asked once per call.
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseActivity> create(
      MembersInjector<BaseEleCompatActivity> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    return new BaseActivity_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
