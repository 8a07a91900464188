/*
 * Injects a BaseDialogFragment in two steps, always in this order: the AbsRxHermesDialogFragment
 * injector handles inherited members, then mDataLayer is set from the DataLayer provider. The
 * static create method calls the constructor with the same two arguments.
 */
package com.nd.hy.android.ele.evaluation.view.base;

import com.nd.hy.android.ele.evaluation.service.DataLayer;
import com.nd.hy.android.hermes.frame.view.AbsRxHermesDialogFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseDialogFragment_MembersInjector implements MembersInjector<BaseDialogFragment> {
  private final MembersInjector<AbsRxHermesDialogFragment> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseDialogFragment_MembersInjector(
      MembersInjector<AbsRxHermesDialogFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    // Checked only with assertions enabled; without them, a null injector or provider is stored
    // and fails on the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseDialogFragment instance) {
    // Rejects null up front, so neither injection step runs on a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseDialogFragment> create(
      MembersInjector<AbsRxHermesDialogFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    return new BaseDialogFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
