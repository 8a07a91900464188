/*
 * Fills the injectable fields of a BaseActivity. injectMembers first runs the AbsRxCompatActivity
 * injector for inherited fields, then assigns mDataLayer from the DataLayer provider. create is a
 * static factory equivalent to the constructor.
 */
package com.nd.hy.android.ele.evaluation.view.base;

import com.nd.hy.android.ele.evaluation.service.DataLayer;
import com.nd.hy.android.hermes.frame.view.AbsRxCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final MembersInjector<AbsRxCompatActivity> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseActivity_MembersInjector(
      MembersInjector<AbsRxCompatActivity> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null argument surfaces
    // later as a NullPointerException in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // A null target fails fast, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseActivity> create(
      MembersInjector<AbsRxCompatActivity> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
      return new BaseActivity_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
