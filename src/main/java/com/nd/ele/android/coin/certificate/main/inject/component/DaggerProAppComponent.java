/*
 * Builds the injection component that fills a BasePresenterInstance with a remote data source.
 * builder() or create() gives a Builder whose build() supplies a default DataLayerModule if none
 * was set. The constructor then wires a cached remote-source provider into a members injector, and
 * inject hands each presenter to that injector. Because the provider is wrapped in DoubleCheck,
 * every presenter injected through one component instance receives the same data source.
 */
package com.nd.ele.android.coin.certificate.main.inject.component;

import com.nd.ele.android.coin.certificate.data.service.DataLayer;
import com.nd.ele.android.coin.certificate.main.inject.module.DataLayerModule;
import com.nd.ele.android.coin.certificate.main.inject.module.DataLayerModule_ProvideRemoteDataSourceFactory;
import com.nd.ele.android.coin.certificate.main.viewpresenter.base.BasePresenterInstance;
import com.nd.ele.android.coin.certificate.main.viewpresenter.base.BasePresenterInstance_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DaggerProAppComponent implements ProAppComponent {
  private MembersInjector<BasePresenterInstance> basePresenterInstanceMembersInjector;

  private Provider<DataLayer.RemoteDataSource> provideRemoteDataSourceProvider;

  private DaggerProAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static ProAppComponent create() {
    return builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck keeps the first value it gets, so the module's provideRemoteDataSource runs at
    // most once per component instance.
    this.provideRemoteDataSourceProvider =
        DoubleCheck.provider(DataLayerModule_ProvideRemoteDataSourceFactory.create(builder.dataLayerModule));

    // This must follow the provider assignment, because the injector captures the provider
    // reference; in the other order it would capture null.
    this.basePresenterInstanceMembersInjector =
        BasePresenterInstance_MembersInjector.create(provideRemoteDataSourceProvider);
  }

  @Override
  public void inject(BasePresenterInstance basePresenterInstance) {
    basePresenterInstanceMembersInjector.injectMembers(basePresenterInstance);
  }

  public static final class Builder {
    private DataLayerModule dataLayerModule;

    private Builder() {}

    public ProAppComponent build() {
      // A missing module is filled with a fresh default, which is why create() works with no
      // setup.
      if (dataLayerModule == null) {
        this.dataLayerModule = new DataLayerModule();
      }
      return new DaggerProAppComponent(this);
    }

    public Builder dataLayerModule(DataLayerModule dataLayerModule) {
      // A null here is rejected, so the default in build() applies only when this setter was never
      // called.
      if (dataLayerModule == null) {
        throw new NullPointerException("dataLayerModule");
      }
      this.dataLayerModule = dataLayerModule;
      return this;
    }
  }
}
