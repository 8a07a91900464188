/*
 * Dagger component that injects SearchTagView with a DataLayer. A DataLayerModule supplies an exam
 * service, and that service is used to build the data layer. Both providers are wrapped in
 * DoubleCheck, so each component instance creates its service and data layer at most once and
 * hands the same objects to every view it injects. Use builder() to supply a custom module, or
 * create() to use the default one.
 */
package com.nd.hy.android.search.tag.inject.component;

import com.nd.hy.android.search.tag.inject.module.DataLayerModule;
import com.nd.hy.android.search.tag.inject.module.DataLayerModule_ProvideDataLayerFactory;
import com.nd.hy.android.search.tag.inject.module.DataLayerModule_ProvideExamServiceFactory;
import com.nd.hy.android.search.tag.service.DataLayer;
import com.nd.hy.android.search.tag.view.widget.SearchTagView;
import com.nd.hy.android.search.tag.view.widget.SearchTagView_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerProAppComponent implements ProAppComponent {

  private Provider<DataLayer.EleSearchTagService> provideExamServiceProvider;

  private Provider<DataLayer> provideDataLayerProvider;

  private MembersInjector<SearchTagView> searchTagViewMembersInjector;

  private DaggerProAppComponent(Builder builder) {
    // The private constructor is reached only through Builder.build, which always passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for a component built with a default DataLayerModule.
   */
  public static ProAppComponent create() {
    return builder().build();
  }

  /**
   * The exam service provider must be built before the data layer provider that depends on it;
   * both are wrapped by DoubleCheck.provider.
   */
  private void initialize(final Builder builder) {

    this.provideExamServiceProvider = DoubleCheck.provider(DataLayerModule_ProvideExamServiceFactory.create(builder.dataLayerModule));

    this.provideDataLayerProvider = DoubleCheck.provider(DataLayerModule_ProvideDataLayerFactory.create(builder.dataLayerModule, provideExamServiceProvider));

    // The noOp injector covers RelativeLayout, SearchTagView's superclass, so only SearchTagView's
    // own injected members receive the data layer.
    this.searchTagViewMembersInjector = SearchTagView_MembersInjector.create(MembersInjectors.<android.widget.RelativeLayout>noOp(), provideDataLayerProvider);
  }

  @Override
  public void inject(SearchTagView searchTagView) {
    searchTagViewMembersInjector.injectMembers(searchTagView);
  }

  public static final class Builder {
    private DataLayerModule dataLayerModule;

    private Builder() {
    }

    /**
     * A DataLayerModule is created when none was supplied, so build never fails for lack of a
     * module.
     */
    public ProAppComponent build() {
      if (dataLayerModule == null) 
        this.dataLayerModule = new DataLayerModule();
      return new DaggerProAppComponent(this);
    }

    public Builder dataLayerModule(DataLayerModule dataLayerModule) {
      // An explicit null is rejected at once, not replaced by the default module.
      if (dataLayerModule == null) {
        throw new NullPointerException("dataLayerModule");
      }
      this.dataLayerModule = dataLayerModule;
      return this;
    }
  }
}
