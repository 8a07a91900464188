/*
 * Dagger members injector for BaseOpenCourseFragment. It first lets the BaseEleFragment injector
 * fill the inherited members, then assigns mDataLayer from its provider. The field is assigned
 * directly, so it must stay visible to this package.
 */
package com.nd.sdp.android.opencourses.base;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.sdp.android.opencourses.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseOpenCourseFragment_MembersInjector implements MembersInjector<BaseOpenCourseFragment> {
  private final MembersInjector<BaseEleFragment> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseOpenCourseFragment_MembersInjector(MembersInjector<BaseEleFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    // Only checked when assertions are enabled, so null providers are otherwise stored and fail
    // later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseOpenCourseFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injection runs first, then the DataLayer field is set.
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseOpenCourseFragment> create(
      MembersInjector<BaseEleFragment> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
    return new BaseOpenCourseFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
