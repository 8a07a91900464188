/*
 * Dagger members injector for SearchTagView: it runs the RelativeLayout injector first and then
 * sets the package-private mDataLayer field from its provider.
 */
package com.nd.hy.android.search.tag.view.widget;

import android.widget.RelativeLayout;

import com.nd.hy.android.search.tag.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchTagView_MembersInjector implements MembersInjector<SearchTagView> {
  private final MembersInjector<RelativeLayout> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public SearchTagView_MembersInjector(
      MembersInjector<RelativeLayout> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  /**
   * Each call asks the provider again, so the DataLayer instance depends on how the provider is
   * scoped; a null instance throws before anything is injected.
   */
  @Override
  public void injectMembers(SearchTagView instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<SearchTagView> create(
      MembersInjector<RelativeLayout> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {  
    return new SearchTagView_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
