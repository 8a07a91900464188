/*
 * Builds the object graph for the open-course screens. The builder supplies a DataLayerModule,
 * initialize wires a course service into a DataLayer, and the two inject methods give that
 * DataLayer's provider to an activity or fragment through members injectors. Both providers cache
 * their first value, so everything injected through one component instance shares one DataLayer
 * and one course service.
 */
package com.nd.sdp.android.opencourses.inject.component;

import com.nd.sdp.android.opencourses.base.BaseOpenCourseActivity;
import com.nd.sdp.android.opencourses.base.BaseOpenCourseActivity_MembersInjector;
import com.nd.sdp.android.opencourses.base.BaseOpenCourseFragment;
import com.nd.sdp.android.opencourses.base.BaseOpenCourseFragment_MembersInjector;
import com.nd.sdp.android.opencourses.inject.module.DataLayerModule;
import com.nd.sdp.android.opencourses.inject.module.DataLayerModule_ProvideCourseServiceFactory;
import com.nd.sdp.android.opencourses.inject.module.DataLayerModule_ProvideDataLayerFactory;
import com.nd.sdp.android.opencourses.service.DataLayer;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerProAppComponent implements ProAppComponent {
  /**
   * Cached provider of the course service; it must exist before provideDataLayerProvider is
   * created, because that provider takes it as a dependency.
   */
  private Provider<DataLayer.CourseService> provideCourseServiceProvider;
  private Provider<DataLayer> provideDataLayerProvider;
  private MembersInjector<BaseOpenCourseActivity> baseOpenCourseActivityMembersInjector;
  private MembersInjector<BaseOpenCourseFragment> baseOpenCourseFragmentMembersInjector;

  /**
   * Only Builder.build calls this, and build guarantees a non-null module before initialize reads
   * it.
   */
  private DaggerProAppComponent(Builder builder) {
    // This is checked only when assertions are enabled; build never passes null.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for a component that uses the default DataLayerModule.
   */
  public static ProAppComponent create() {
    return builder().build();
  }

  private void initialize(final Builder builder) {

    // Each provider is wrapped by DoubleCheck.provider, which the @Singleton bindings rely on to share one instance
    // per component.
    this.provideCourseServiceProvider =
        DoubleCheck.provider(DataLayerModule_ProvideCourseServiceFactory.create(builder.dataLayerModule));
    // Order matters: this factory captures provideCourseServiceProvider, so assigning this field
    // first would pass null.
    this.provideDataLayerProvider =
        DoubleCheck.provider(
            DataLayerModule_ProvideDataLayerFactory.create(
                builder.dataLayerModule, provideCourseServiceProvider));
    // noOp means no supertype members are injected; only the DataLayer provider is handed to the
    // activity injector.
    this.baseOpenCourseActivityMembersInjector =
        BaseOpenCourseActivity_MembersInjector.create(
            MembersInjectors.noOp(), provideDataLayerProvider);
    this.baseOpenCourseFragmentMembersInjector =
        BaseOpenCourseFragment_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);
  }

  @Override
  public void inject(BaseOpenCourseActivity activity) {
    // Repeated calls, on the same or another activity, draw from the same cached DataLayer
    // provider.
    baseOpenCourseActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BaseOpenCourseFragment fragment) {
    baseOpenCourseFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private DataLayerModule dataLayerModule;

    private Builder() {}

    public ProAppComponent build() {
      // If no module was set, a fresh default DataLayerModule is created, so builder().build()
      // works with no other setup.
      if (dataLayerModule == null) {
        this.dataLayerModule = new DataLayerModule();
      }
      return new DaggerProAppComponent(this);
    }

    public Builder dataLayerModule(DataLayerModule dataLayerModule) {
      // A null module is rejected here at once instead of silently falling back to the default
      // module in build.
      if (dataLayerModule == null) {
        throw new NullPointerException("dataLayerModule");
      }
      this.dataLayerModule = dataLayerModule;
      return this;
    }
  }
}
