/*
 * Fills the injected DataLayer field of a BaseDialogFragment. It first lets the injector of the
 * parent dialog class handle its members, then takes a DataLayer from the provider and stores it
 * in mDataLayer.
 */
package com.nd.hy.android.e.exam.center.main.view.base;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseDialogFragment_MembersInjector implements MembersInjector<BaseDialogFragment> {
  private final MembersInjector<BaseEleDialogFragment> supertypeInjector;
  /**
   * Asked once per injected instance; whether each dialog gets the same DataLayer depends on how
   * this provider caches.
   */
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseDialogFragment_MembersInjector(
      MembersInjector<BaseEleDialogFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {  
    // These checks run only when Java assertions are enabled; without them a null argument fails
    // later, in injectMembers.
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
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  /**
   * Static factory used by the component when it wires its injectors.
   */
  public static MembersInjector<BaseDialogFragment> create(
      MembersInjector<BaseEleDialogFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {  
    return new BaseDialogFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
