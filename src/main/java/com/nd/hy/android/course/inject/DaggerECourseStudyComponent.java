/*
 * Wires the course study screen's dependencies. The builder fills any module left unset with a
 * default instance. The constructor then turns each module into a provider factory. The two inject
 * methods pass a BaseManager or a CourseStudyActivity to a members injector built from those
 * providers. The study client provider feeds the BaseManager injector, and the view policy and
 * user record policy providers feed the activity injector. All providers and injectors are created
 * once in initialize, so every injection through one component goes through the same factory
 * objects.
 */
package com.nd.hy.android.course.inject;

import com.nd.hy.android.platform.course.core.service.BaseManager;
import com.nd.hy.android.platform.course.core.service.BaseManager_MembersInjector;
import com.nd.hy.android.platform.course.core.service.StudyClientApi;
import com.nd.hy.android.platform.course.core.views.CourseStudyActivity;
import com.nd.hy.android.platform.course.core.views.CourseStudyActivity_MembersInjector;
import com.nd.hy.android.platform.course.core.views.common.ICourseStudyPolicy;
import com.nd.hy.android.platform.course.core.views.common.IUserRecordPolicy;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerECourseStudyComponent implements ECourseStudyComponent {
  private Provider<StudyClientApi> provideClientProvider;

  private MembersInjector<BaseManager> baseManagerMembersInjector;

  private Provider<ICourseStudyPolicy> provideViewPolicyProvider;

  private Provider<IUserRecordPolicy> provideUserRecordPolicyProvider;

  private MembersInjector<CourseStudyActivity> courseStudyActivityMembersInjector;

  /**
   * Private so that instances come only from Builder.build, which has already replaced every null
   * module with a default; initialize reads the modules from the builder without checking them.
   */
  private DaggerECourseStudyComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static ECourseStudyComponent create() {
    return builder().build();
  }

  /**
   * Each provider is assigned before the injector that takes it is created, because the injectors
   * receive the provider objects at that moment.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideClientProvider =
        ECourseClientModule_ProvideClientFactory.create(builder.eCourseClientModule);

    this.baseManagerMembersInjector = BaseManager_MembersInjector.create(provideClientProvider);

    this.provideViewPolicyProvider =
        ECourseViewModule_ProvideViewPolicyFactory.create(builder.eCourseViewModule);

    this.provideUserRecordPolicyProvider =
        ECourseConfigModule_ProvideUserRecordPolicyFactory.create(builder.eCourseConfigModule);

    // The first argument is a no-op injector for the activity's supertype members, so only the two
    // policy providers are injected here.
    this.courseStudyActivityMembersInjector =
        CourseStudyActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideViewPolicyProvider,
            provideUserRecordPolicyProvider);
  }

  /**
   * Fills the manager's injectable fields from the study client provider.
   */
  @Override
  public void inject(BaseManager manager) {
    baseManagerMembersInjector.injectMembers(manager);
  }

  /**
   * Fills the activity's injectable fields from the view policy and user record policy providers.
   */
  @Override
  public void inject(CourseStudyActivity activity) {
    courseStudyActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ECourseClientModule eCourseClientModule;

    private ECourseViewModule eCourseViewModule;

    private ECourseConfigModule eCourseConfigModule;

    private Builder() {}

    /**
     * Any module not supplied through a setter is created with its no-argument constructor here,
     * so create() yields a component with all three default modules.
     */
    public ECourseStudyComponent build() {
      if (eCourseClientModule == null) {
        this.eCourseClientModule = new ECourseClientModule();
      }
      if (eCourseConfigModule == null) {
        this.eCourseConfigModule = new ECourseConfigModule();
      }
      if (eCourseViewModule == null) {
        this.eCourseViewModule = new ECourseViewModule();
      }
      return new DaggerECourseStudyComponent(this);
    }

    /**
     * Rejects null with a NullPointerException naming the module, so a module can only be unset by
     * never calling the setter, and build then fills it.
     */
    public Builder eCourseClientModule(ECourseClientModule eCourseClientModule) {
      if (eCourseClientModule == null) {
        throw new NullPointerException("eCourseClientModule");
      }
      this.eCourseClientModule = eCourseClientModule;
      return this;
    }

    public Builder eCourseConfigModule(ECourseConfigModule eCourseConfigModule) {
      if (eCourseConfigModule == null) {
        throw new NullPointerException("eCourseConfigModule");
      }
      this.eCourseConfigModule = eCourseConfigModule;
      return this;
    }

    public Builder eCourseViewModule(ECourseViewModule eCourseViewModule) {
      if (eCourseViewModule == null) {
        throw new NullPointerException("eCourseViewModule");
      }
      this.eCourseViewModule = eCourseViewModule;
      return this;
    }
  }
}
