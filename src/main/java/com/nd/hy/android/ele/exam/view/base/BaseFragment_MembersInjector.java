/*
 * Dagger members injector for BaseFragment. It delegates to the parent injector, then sets each
 * data-layer field from its provider, so every injectMembers call fetches fresh provider values.
 * The static create method builds an instance from the three dependencies.
 */
package com.nd.hy.android.ele.exam.view.base;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.ele.exam.extra.data.service.ExamDataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final MembersInjector<BaseEleFragment> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;
  private final Provider<ExamDataLayer> mExamDataLayerProvider;

  public BaseFragment_MembersInjector(
      MembersInjector<BaseEleFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider,
      Provider<ExamDataLayer> mExamDataLayerProvider) {  
    // These asserts only run with JVM assertions on; otherwise a null provider only fails when
    // injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
    assert mExamDataLayerProvider != null;
    this.mExamDataLayerProvider = mExamDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // What get returns, shared or new, is decided by the provider's scope.
    instance.mDataLayer = mDataLayerProvider.get();
    instance.mExamDataLayer = mExamDataLayerProvider.get();
  }

  public static MembersInjector<BaseFragment> create(
      MembersInjector<BaseEleFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider,
      Provider<ExamDataLayer> mExamDataLayerProvider) {  
      return new BaseFragment_MembersInjector(supertypeInjector, mDataLayerProvider, mExamDataLayerProvider);
  }
}
