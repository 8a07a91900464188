/*
 * Wires the data layer into the app's base classes through Dagger. A Builder supplies a
 * DataLayerModule, or a fresh one when none is set. initialize turns the module's two provider
 * methods into cached providers, and the data layer provider depends on the service provider. The
 * inject methods hand BaseAppHelper, BaseActivity and BaseFragment instances to member injectors
 * that all draw from the same data layer provider, so within one component those objects get the
 * same DataLayer. BaseDialogFragment injection does nothing.
 */
package com.nd.hy.android.e.train.certification.library.view.inject.component;

import com.nd.hy.android.e.train.certification.library.view.base.BaseActivity;
import com.nd.hy.android.e.train.certification.library.view.base.BaseActivity_MembersInjector;
import com.nd.hy.android.e.train.certification.library.view.base.BaseAppHelper;
import com.nd.hy.android.e.train.certification.library.view.base.BaseAppHelper_MembersInjector;
import com.nd.hy.android.e.train.certification.library.view.base.BaseDialogFragment;
import com.nd.hy.android.e.train.certification.library.view.base.BaseFragment;
import com.nd.hy.android.e.train.certification.library.view.base.BaseFragment_MembersInjector;
import com.nd.hy.android.e.train.certification.library.view.inject.module.DataLayerModule;
import com.nd.hy.android.e.train.certification.library.view.inject.module.DataLayerModule_ProvideDataLayerFactory;
import com.nd.hy.android.e.train.certification.library.view.inject.module.DataLayerModule_ProvideTrainCertificationServiceFactory;
import com.nd.hy.e.train.certification.data.service.DataLayer;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerProAppComponent implements ProAppComponent {
  /**
   * Cached per component: repeated get() calls return the one TrainCertificationManager that the
   * module built.
   */
  private Provider<DataLayer.TrainCertificationService> provideTrainCertificationServiceProvider;

  private Provider<DataLayer> provideDataLayerProvider;

  private MembersInjector<BaseAppHelper> baseAppHelperMembersInjector;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private MembersInjector<BaseFragment> baseFragmentMembersInjector;

  /**
   * Only the Builder calls this. initialize must run before any inject method, because the
   * injector fields stay null until then.
   */
  private DaggerProAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for a component built with the default module. Each call makes a new component with
   * its own cached instances.
   */
  public static ProAppComponent create() {
    return builder().build();
  }

  private void initialize(final Builder builder) {

    // The service provider is built first because the data layer provider takes it as an argument;
    // DoubleCheck.provider wraps each factory so the component hands out one instance per provider, matching the
    // @Singleton on the module methods.
    this.provideTrainCertificationServiceProvider =
        DoubleCheck.provider(
            DataLayerModule_ProvideTrainCertificationServiceFactory.create(
                builder.dataLayerModule));

    this.provideDataLayerProvider =
        DoubleCheck.provider(
            DataLayerModule_ProvideDataLayerFactory.create(
                builder.dataLayerModule, provideTrainCertificationServiceProvider));

    // All three injectors share provideDataLayerProvider, which is why a BaseActivity and a
    // BaseFragment from one component see the same DataLayer.
    this.baseAppHelperMembersInjector =
        BaseAppHelper_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);

    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);

    this.baseFragmentMembersInjector =
        BaseFragment_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);
  }

  @Override
  public void inject(BaseAppHelper appHelper) {
    baseAppHelperMembersInjector.injectMembers(appHelper);
  }

  @Override
  public void inject(BaseActivity activity) {
    baseActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BaseFragment fragment) {
    baseFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BaseDialogFragment dialogFragment) {
    // No member injector is set up for BaseDialogFragment, so this call leaves the dialog fragment
    // untouched.
    MembersInjectors.noOp().injectMembers(dialogFragment);
  }

  public static final class Builder {
    private DataLayerModule dataLayerModule;

    private Builder() {}

    public ProAppComponent build() {
      // An unset module is created here, so builder().build() works without any configuration.
      if (dataLayerModule == null) {
        this.dataLayerModule = new DataLayerModule();
      }
      return new DaggerProAppComponent(this);
    }

    public Builder dataLayerModule(DataLayerModule dataLayerModule) {
      // Null is rejected at once rather than being replaced by the default in build().
      if (dataLayerModule == null) {
        throw new NullPointerException("dataLayerModule");
      }
      this.dataLayerModule = dataLayerModule;
      return this;
    }
  }
}
