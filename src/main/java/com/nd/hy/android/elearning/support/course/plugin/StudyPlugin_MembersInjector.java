/*
 * Dagger members injector for StudyPlugin: it runs the VideoPlugin injector first, then sets the
 * data layer field from its provider.
 */
package com.nd.hy.android.elearning.support.course.plugin;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.sdp.ele.android.video.VideoPlugin;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StudyPlugin_MembersInjector implements MembersInjector<StudyPlugin> {
  private final MembersInjector<VideoPlugin> supertypeInjector;
  private final Provider<ElearningDataLayer> mDataLayerProvider;

  public StudyPlugin_MembersInjector(
      MembersInjector<VideoPlugin> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    // These checks run only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(StudyPlugin instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are filled before StudyPlugin's own field, so the order follows the class
    // hierarchy.
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<StudyPlugin> create(
      MembersInjector<VideoPlugin> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    return new StudyPlugin_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
