/*
 * Dagger members injector for CsSharePlugin. injectMembers first applies the AbsCsPlugin injector,
 * then sets mDataLayer from its provider. Both dependencies come in through create or the
 * constructor and are checked only by assertions.
 */
package com.nd.hy.android.elearning.view.course.plugin;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.platform.course.core.expand.plugins.base.AbsCsPlugin;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CsSharePlugin_MembersInjector implements MembersInjector<CsSharePlugin> {
  private final MembersInjector<AbsCsPlugin> supertypeInjector;
  private final Provider<ElearningDataLayer> mDataLayerProvider;

  public CsSharePlugin_MembersInjector(
      MembersInjector<AbsCsPlugin> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(CsSharePlugin instance) {
    // A null instance is rejected with NullPointerException before any injection runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected first, so the superclass fields are set before mDataLayer.
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<CsSharePlugin> create(
      MembersInjector<AbsCsPlugin> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    return new CsSharePlugin_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
