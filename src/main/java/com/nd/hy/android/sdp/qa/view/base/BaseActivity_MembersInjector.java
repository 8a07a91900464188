/*
 * Fills a BaseActivity's injected fields: injectMembers first runs the BaseEleCompatActivity
 * injector so inherited fields are set, then assigns mDataLayer from the DataLayer provider. The
 * static create method builds the injector from those two dependencies.
 */
package com.nd.hy.android.sdp.qa.view.base;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.sdp.qa.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector

implements MembersInjector<BaseActivity> {
  private final MembersInjector<BaseEleCompatActivity> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseActivity_MembersInjector(

      MembersInjector<BaseEleCompatActivity> supertypeInjector,

      Provider<DataLayer> mDataLayerProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null dependency is
    // stored and fails at injection.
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
    supertypeInjector.injectMembers(instance);
    // Assigned directly, so mDataLayer must not be private in BaseActivity; whether each call
    // yields the same DataLayer depends on the provider.
    instance.mDataLayer = mDataLayerProvider.get();

  }

  public static MembersInjector<BaseActivity> create(

      MembersInjector<BaseEleCompatActivity> supertypeInjector,

      Provider<DataLayer> mDataLayerProvider) {
    return new BaseActivity_MembersInjector(supertypeInjector, mDataLayerProvider);
  }


}
