/*
 * Injects a ReaderUplaod in two steps: it runs the ReaderPlugin injector for inherited members,
 * then sets mDataLayer from its provider. Instances come from create. The asserts reject null
 * dependencies only when assertions are enabled.
 */
package com.nd.hy.android.elearning.upload;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReaderUplaod_MembersInjector implements MembersInjector<ReaderUplaod> {
  private final MembersInjector<ReaderPlugin> supertypeInjector;
  private final Provider<ElearningDataLayer> mDataLayerProvider;

  public ReaderUplaod_MembersInjector(
      MembersInjector<ReaderPlugin> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(ReaderUplaod instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs before the subclass field is set.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the provider again, so whether instances are shared depends on the
    // provider.
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<ReaderUplaod> create(
      MembersInjector<ReaderPlugin> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {  
    return new ReaderUplaod_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
