/*
 * Fills CourseServiceManager's mClientApi field from a Provider after first running the injector
 * for its enum supertype. create() builds the injector, and injectMembers() does the work on a
 * given instance.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.client.ClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseServiceManager_MembersInjector implements MembersInjector<CourseServiceManager> {
  private final MembersInjector<Enum<CourseServiceManager>> supertypeInjector;
  private final Provider<ClientApi> mClientApiProvider;

  public CourseServiceManager_MembersInjector(MembersInjector<Enum<CourseServiceManager>> supertypeInjector,
      Provider<ClientApi> mClientApiProvider) {  
    // These asserts run only when assertions are enabled in the JVM; otherwise a null argument is
    // stored and fails only when it is used.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mClientApiProvider != null;
    this.mClientApiProvider = mClientApiProvider;
  }

  @Override
  public void injectMembers(CourseServiceManager instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs before the field is set, and each injection takes a fresh get()
    // from the provider.
    supertypeInjector.injectMembers(instance);
    instance.mClientApi = mClientApiProvider.get();
  }

  public static MembersInjector<CourseServiceManager> create(
      MembersInjector<Enum<CourseServiceManager>> supertypeInjector,
      Provider<ClientApi> mClientApiProvider) {  
    return new CourseServiceManager_MembersInjector(supertypeInjector, mClientApiProvider);
  }
}
