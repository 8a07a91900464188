/*
 * Wires the singleton object graph behind ProAppComponent. Builder supplies a DataLayerModule, or
 * a fresh one if none was set. initialize turns that module into providers, and inject passes an
 * ExamDataLayerHelper to the members injector. Provider order matters because the DataLayer
 * provider takes the problem service provider as input.
 */
package com.nd.hy.android.ele.exam.problem.inject.component;

import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper_MembersInjector;
import com.nd.hy.android.ele.exam.problem.inject.module.DataLayerModule;
import com.nd.hy.android.ele.exam.problem.inject.module.DataLayerModule_ProvideDataLayerFactory;
import com.nd.hy.android.ele.exam.problem.inject.module.DataLayerModule_ProvideProblemServiceFactory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerProAppComponent implements ProAppComponent {
  private Provider<DataLayer.ProblemService> provideProblemServiceProvider;
  private Provider<DataLayer> provideDataLayerProvider;
  private MembersInjector<ExamDataLayerHelper> examDataLayerHelperMembersInjector;

  private DaggerProAppComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Shortcut for a component built with the default DataLayerModule.
   */
  public static ProAppComponent create() {  
    return builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    // singleton-scoped providers
    this.provideProblemServiceProvider = DoubleCheck.provider(DataLayerModule_ProvideProblemServiceFactory.create(builder.dataLayerModule));
    // Built after provideProblemServiceProvider, which it consumes. DoubleCheck caches the first
    // DataLayer, so every injection shares one instance wrapped around the single cached
    // ProblemService.
    this.provideDataLayerProvider = DoubleCheck.provider(DataLayerModule_ProvideDataLayerFactory.create(builder.dataLayerModule, provideProblemServiceProvider));
    // java.lang.Enum declares no injectable members, so a no-op injector fills the supertype slot;
    // the raw cast fits it to MembersInjector<Enum<ExamDataLayerHelper>>.
    this.examDataLayerHelperMembersInjector = ExamDataLayerHelper_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideDataLayerProvider);
  }

  @Override
  public void inject(ExamDataLayerHelper helper) {
    examDataLayerHelperMembersInjector.injectMembers(helper);
  }

  public static final class Builder {
    private DataLayerModule dataLayerModule;

    private Builder() {  
    }

    public ProAppComponent build() {  
      // Leaving the module unset is allowed and yields a default DataLayerModule, whereas the
      // setter below rejects an explicit null.
      if (dataLayerModule == null) {
        this.dataLayerModule = new DataLayerModule();
      }
      return new DaggerProAppComponent(this);
    }

    public Builder dataLayerModule(DataLayerModule dataLayerModule) {
      if (dataLayerModule == null) {
        throw new NullPointerException("dataLayerModule");
      }
      this.dataLayerModule = dataLayerModule;
      return this;
    }
  }
}
