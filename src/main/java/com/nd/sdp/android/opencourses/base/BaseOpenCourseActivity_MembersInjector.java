/*
 * Dagger members injector for BaseOpenCourseActivity. It first lets the BaseEleCompatActivity
 * injector fill the inherited members, then sets the protected mDataLayer field directly from its
 * provider. Direct field access works because this class shares the activity's package.
 */
package com.nd.sdp.android.opencourses.base;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.sdp.android.opencourses.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseOpenCourseActivity_MembersInjector implements MembersInjector<BaseOpenCourseActivity> {
  private final MembersInjector<BaseEleCompatActivity> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseOpenCourseActivity_MembersInjector(MembersInjector<BaseEleCompatActivity> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    // These asserts only run when the JVM has assertions enabled, so a null argument may otherwise
    // be stored and only fail at injection time.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseOpenCourseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are filled before this class's own field, so the supertype's state is in
    // place first.
    supertypeInjector.injectMembers(instance);
    // A new DataLayer instance or a shared one depends on the provider's scope, because get is
    // called on each injection.
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseOpenCourseActivity> create(
      MembersInjector<BaseEleCompatActivity> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
    return new BaseOpenCourseActivity_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
