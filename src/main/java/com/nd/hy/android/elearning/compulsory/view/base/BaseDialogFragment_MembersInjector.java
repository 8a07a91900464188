/*
 * Fills the injectable fields of a BaseDialogFragment. It first applies the injector given for
 * BaseEleDialogFragment, then assigns mDataLayer from the DataLayer provider. The static create
 * method wraps both dependencies into a new injector.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.elearning.compulsory.data.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseDialogFragment_MembersInjector
    implements MembersInjector<BaseDialogFragment> {
  private final MembersInjector<BaseEleDialogFragment> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseDialogFragment_MembersInjector(
      MembersInjector<BaseEleDialogFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A null instance is refused with a NullPointerException before anything is set. Superclass
    // fields are injected first, and the provider is queried once per call.
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseDialogFragment> create(
      MembersInjector<BaseEleDialogFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    return new BaseDialogFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
