/*
 * Dagger component that wires DataLayer into the base activity, fragment and dialog fragment
 * classes. initialize builds a chain of providers once: the API service provider feeds the
 * DataLayer provider, and both are wrapped so each keeps one cached instance per component. Each
 * inject method hands its target to a members injector created with that DataLayer provider, after
 * a no-op step for the Ele base class. Components are made through Builder, which supplies a
 * default DataLayerModule when none is set.
 */
package com.nd.hy.android.elearning.compulsory.inject.component;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import com.nd.hy.android.elearning.compulsory.view.base.BaseActivity;
import com.nd.hy.android.elearning.compulsory.view.base.BaseActivity_MembersInjector;
import com.nd.hy.android.elearning.compulsory.view.base.BaseDialogFragment;
import com.nd.hy.android.elearning.compulsory.view.base.BaseDialogFragment_MembersInjector;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment_MembersInjector;
import com.nd.hy.android.elearning.compulsory.view.module.DataLayerModule;
import com.nd.hy.android.elearning.compulsory.view.module.DataLayerModule_ProvideAPIServiceFactory;
import com.nd.hy.android.elearning.compulsory.view.module.DataLayerModule_ProvideDataLayerFactory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerProLibsComponent implements ProLibsComponent {
  /**
   * Both providers are scoped to this component instance, so two separately built components hold
   * two different DataLayer objects.
   */
  private Provider<DataLayer.ApiService> provideAPIServiceProvider;

  private Provider<DataLayer> provideDataLayerProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private MembersInjector<BaseFragment> baseFragmentMembersInjector;

  private MembersInjector<BaseDialogFragment> baseDialogFragmentMembersInjector;

  private DaggerProLibsComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  public static ProLibsComponent create() {  
    return builder().build();
  }

  private void initialize(final Builder builder) {  
    // DoubleCheck caches the first value the factory makes and returns it on every later get,
    // using double-checked locking so concurrent callers share one instance.
    this.provideAPIServiceProvider = 
        DoubleCheck.provider(
            DataLayerModule_ProvideAPIServiceFactory.create(builder.dataLayerModule));
    // This must come after the API service provider, since the DataLayer factory is handed that
    // provider and would otherwise receive null.
    this.provideDataLayerProvider = 
        DoubleCheck.provider(
            DataLayerModule_ProvideDataLayerFactory.create(
                builder.dataLayerModule, provideAPIServiceProvider));
    // The noOp injector stands for the superclass step, so injecting the base Ele class sets
    // nothing.
    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(
            MembersInjectors.<com.nd.ele.android.view.base.BaseEleCompatActivity>noOp(), provideDataLayerProvider);
    this.baseFragmentMembersInjector =
        BaseFragment_MembersInjector.create(
            MembersInjectors.<com.nd.ele.android.view.base.BaseEleFragment>noOp(), provideDataLayerProvider);
    this.baseDialogFragmentMembersInjector =
        BaseDialogFragment_MembersInjector.create(
            MembersInjectors.<com.nd.ele.android.view.base.BaseEleDialogFragment>noOp(), provideDataLayerProvider);
  }

  @Override
  public void inject(BaseActivity baseActivity) {  
    baseActivityMembersInjector.injectMembers(baseActivity);
  }

  @Override
  public void inject(BaseFragment baseFragment) {  
    baseFragmentMembersInjector.injectMembers(baseFragment);
  }

  @Override
  public void inject(BaseDialogFragment baseDialogFragment) {  
    baseDialogFragmentMembersInjector.injectMembers(baseDialogFragment);
  }

  public static final class Builder {
    private DataLayerModule dataLayerModule;
  
    private Builder() {  }
  
    public ProLibsComponent build() {  
      // The default is used only when no module was set; a module set through dataLayerModule is
      // kept as given.
      if (dataLayerModule == null) {
        this.dataLayerModule = new DataLayerModule();
      }
      return new DaggerProLibsComponent(this);
    }
  
    /**
     * Sets the module for {@link DataLayerModule}. If it is not set, a default instance is
     * created in {@link #build()}.
     */
    public Builder dataLayerModule(DataLayerModule dataLayerModule) {  
      // Null is rejected here rather than falling back to the default that build would create.
      if (dataLayerModule == null) {
        throw new NullPointerException("dataLayerModule");
      }
      this.dataLayerModule = dataLayerModule;
      return this;
    }
  }
}
