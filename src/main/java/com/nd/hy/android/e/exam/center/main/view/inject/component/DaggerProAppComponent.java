/*
 * Wires the dependency graph for the fragment base classes. The builder supplies a
 * DataLayerModule, using a default one if none is set; initialize then builds a cached
 * ExamCenterService provider and, on top of it, a cached DataLayer provider. Both injectors share
 * that DataLayer provider. As a result, every fragment and dialog injected through one component
 * receives the same DataLayer instance.
 */
package com.nd.hy.android.e.exam.center.main.view.inject.component;

import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.main.view.base.BaseDialogFragment;
import com.nd.hy.android.e.exam.center.main.view.base.BaseDialogFragment_MembersInjector;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment_MembersInjector;
import com.nd.hy.android.e.exam.center.main.view.inject.module.DataLayerModule;
import com.nd.hy.android.e.exam.center.main.view.inject.module.DataLayerModule_ProvideDataLayerFactory;
import com.nd.hy.android.e.exam.center.main.view.inject.module.DataLayerModule_ProvideExamServiceFactory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerProAppComponent implements ProAppComponent {
  private Provider<DataLayer.ExamCenterService> provideExamServiceProvider;
  private Provider<DataLayer> provideDataLayerProvider;
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;
  private MembersInjector<BaseDialogFragment> baseDialogFragmentMembersInjector;

  /**
   * Only reachable through the Builder, which guarantees a non-null module before initialize runs.
   */
  private DaggerProAppComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Same as builder().build(): it uses a fresh default DataLayerModule.
   */
  public static ProAppComponent create() {  
    return builder().build();
  }

  private void initialize(final Builder builder) {  
    // The exam service provider must exist before the DataLayer provider, which takes it as input;
    // DoubleCheck caches the first result, so each provider yields one instance per component.
    this.provideExamServiceProvider = DoubleCheck.provider(DataLayerModule_ProvideExamServiceFactory.create(builder.dataLayerModule));
    this.provideDataLayerProvider = DoubleCheck.provider(DataLayerModule_ProvideDataLayerFactory.create(builder.dataLayerModule, provideExamServiceProvider));
    // The no-op supertype injector means the parent class receives no field injection from this
    // component; the raw cast fits its generic type to the parameter.
    this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideDataLayerProvider);
    this.baseDialogFragmentMembersInjector = BaseDialogFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideDataLayerProvider);
  }

  @Override
  public void inject(BaseFragment fragment) {
    baseFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BaseDialogFragment dialogFragment) {
    baseDialogFragmentMembersInjector.injectMembers(dialogFragment);
  }

  public static final class Builder {
    private DataLayerModule dataLayerModule;

    private Builder() {  
    }

    /**
     * Falls back to a new DataLayerModule when none was given, so build never passes a null module
     * on.
     */
    public ProAppComponent build() {  
      if (dataLayerModule == null) {
      this.dataLayerModule = new DataLayerModule();
    }
      return new DaggerProAppComponent(this);
    }

    /**
     * A null module is rejected here rather than being silently replaced by the default in build.
     */
    public Builder dataLayerModule(DataLayerModule dataLayerModule) {  
      if (dataLayerModule == null) {
        throw new NullPointerException("dataLayerModule");
      }
      this.dataLayerModule = dataLayerModule;
      return this;
    }
  }
}
