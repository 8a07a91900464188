/*
 * Wires the e-learning object graph with Dagger. A Builder supplies an ElearningModule, and
 * initialize wraps that module's data-layer factory in a caching provider. One members injector
 * per target class is then built around that shared provider. Each inject call delegates to the
 * matching injector, which sets the data layer on the given object. Objects injected through the
 * same component instance all receive the same ElearningDataLayer, while a component built from
 * another Builder gets its own.
 */
package com.nd.hy.android.elearning.depend;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.support.course.plugin.StudyPlugin;
import com.nd.hy.android.elearning.support.course.plugin.StudyPlugin_MembersInjector;
import com.nd.hy.android.elearning.upload.ReaderUplaod;
import com.nd.hy.android.elearning.upload.ReaderUplaod_MembersInjector;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.view.base.BaseEleActivity_MembersInjector;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.base.BaseEleFragment_MembersInjector;
import com.nd.hy.android.elearning.view.course.ElePlatformDataProvider;
import com.nd.hy.android.elearning.view.course.ElePlatformDataProvider_MembersInjector;
import com.nd.hy.android.elearning.view.course.plugin.CsSharePlugin;
import com.nd.hy.android.elearning.view.course.plugin.CsSharePlugin_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerProElearningModule implements ProElearningModule {
  private Provider<ElearningDataLayer> provideDataLayerProvider;
  private MembersInjector<BaseEleActivity> baseEleActivityMembersInjector;
  private MembersInjector<BaseEleFragment> baseEleFragmentMembersInjector;
  private MembersInjector<ElePlatformDataProvider> elePlatformDataProviderMembersInjector;
  private MembersInjector<ReaderUplaod> readerUplaodMembersInjector;
  private MembersInjector<StudyPlugin> studyPluginMembersInjector;
  private MembersInjector<CsSharePlugin> csSharePluginMembersInjector;
  
  /**
   * Private so that instances come only from Builder.build, which has already filled in a module;
   * the assert runs only when the JVM has assertions enabled.
   */
  private DaggerProElearningModule(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }
  
  public static Builder builder() {  
    return new Builder();
  }
  
  /**
   * Shortcut for a component backed by a default ElearningModule, the same as calling
   * builder().build() without setting a module.
   */
  public static ProElearningModule create() {  
    return builder().build();
  }

  private void initialize(final Builder builder) {  
    // DoubleCheck memoizes the factory, so provideDataLayer runs at most once per component and
    // later calls return that first instance, matching the @Singleton scope. This line must run
    // before the injectors below, because each one captures the provider field's value when it is
    // created.
    this.provideDataLayerProvider = DoubleCheck.provider(ElearningModule_ProvideDataLayerFactory.create(builder.elearningModule));
    // The no-op supertype injector means nothing is injected for superclass members; only the data
    // layer goes into the activity, and the same pattern holds for the other targets.
    this.baseEleActivityMembersInjector = BaseEleActivity_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);
    this.baseEleFragmentMembersInjector = BaseEleFragment_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);
    this.elePlatformDataProviderMembersInjector = ElePlatformDataProvider_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);
    this.readerUplaodMembersInjector = ReaderUplaod_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);
    this.studyPluginMembersInjector = StudyPlugin_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);
    this.csSharePluginMembersInjector = CsSharePlugin_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);
  }

  @Override  
  public void inject(BaseEleActivity activity) {  
    baseEleActivityMembersInjector.injectMembers(activity);
  }

  @Override  
  public void inject(BaseEleFragment fragment) {  
    baseEleFragmentMembersInjector.injectMembers(fragment);
  }

  @Override  
  public void inject(ElePlatformDataProvider provider) {  
    elePlatformDataProviderMembersInjector.injectMembers(provider);
  }

  @Override  
  public void inject(ReaderUplaod readerUplaod) {  
    readerUplaodMembersInjector.injectMembers(readerUplaod);
  }

  @Override  
  public void inject(StudyPlugin studyPlugin) {  
    studyPluginMembersInjector.injectMembers(studyPlugin);
  }

  @Override  
  public void inject(final CsSharePlugin mPlugin) {  
    csSharePluginMembersInjector.injectMembers(mPlugin);
  }

  public static final class Builder {
    private ElearningModule elearningModule;
    
    private Builder() {  
    }
    
    /**
     * An unset module falls back to a fresh ElearningModule, so build works without any
     * configuration.
     */
    public ProElearningModule build() {  
      if (elearningModule == null) {
        this.elearningModule = new ElearningModule();
      }
      return new DaggerProElearningModule(this);
    }
    
    /**
     * Rejects null at once with a NullPointerException naming the argument, rather than letting
     * build quietly substitute a default.
     */
    public Builder elearningModule(ElearningModule elearningModule) {  
      if (elearningModule == null) {
        throw new NullPointerException("elearningModule");
      }
      this.elearningModule = elearningModule;
      return this;
    }
  }
}
