/*
 * Dagger members injector for BaseDialogFragment. It first runs the parent type's injector and
 * then assigns the two data-layer fields, pulling one value from each provider per call. create is
 * a static factory that takes the same three dependencies as the constructor.
 */
package com.nd.hy.android.ele.exam.view.base;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.ele.exam.extra.data.service.ExamDataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseDialogFragment_MembersInjector implements MembersInjector<BaseDialogFragment> {
  private final MembersInjector<BaseEleDialogFragment> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;
  private final Provider<ExamDataLayer> mExamDataLayerProvider;

  public BaseDialogFragment_MembersInjector(
      MembersInjector<BaseEleDialogFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider,
      Provider<ExamDataLayer> mExamDataLayerProvider) {  
    // These checks only fire when JVM assertions are enabled; otherwise a null provider surfaces
    // as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
    assert mExamDataLayerProvider != null;
    this.mExamDataLayerProvider = mExamDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields are filled before this class's own fields, which matches the usual constructor
    // order.
    supertypeInjector.injectMembers(instance);
    // Whether get returns a shared or a new instance depends on the provider's scope.
    instance.mDataLayer = mDataLayerProvider.get();
    instance.mExamDataLayer = mExamDataLayerProvider.get();
  }

  public static MembersInjector<BaseDialogFragment> create(
      MembersInjector<BaseEleDialogFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider,
      Provider<ExamDataLayer> mExamDataLayerProvider) {  
      return new BaseDialogFragment_MembersInjector(supertypeInjector, mDataLayerProvider, mExamDataLayerProvider);
  }
}
