/*
 * Dagger members injector for CourseStudyActivity. It first runs the BaseToolbarActivity injector,
 * then fills the course study policy and user record policy fields from their providers. create()
 * and the constructor only store the three collaborators, and the assert checks run only when Java
 * assertions are enabled.
 */
package com.nd.hy.android.platform.course.core.views;

import com.nd.hy.android.platform.course.core.views.base.BaseToolbarActivity;
import com.nd.hy.android.platform.course.core.views.common.ICourseStudyPolicy;
import com.nd.hy.android.platform.course.core.views.common.IUserRecordPolicy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseStudyActivity_MembersInjector implements MembersInjector<CourseStudyActivity> {
    private final Provider<ICourseStudyPolicy> mCourseStudyPolicyProvider;
    private final Provider<IUserRecordPolicy> mUserRecordPolicyProvider;
    private final MembersInjector<BaseToolbarActivity> supertypeInjector;

    public CourseStudyActivity_MembersInjector(
            MembersInjector<BaseToolbarActivity> supertypeInjector,
            Provider<ICourseStudyPolicy> mCourseStudyPolicyProvider,
            Provider<IUserRecordPolicy> mUserRecordPolicyProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mCourseStudyPolicyProvider != null;
        this.mCourseStudyPolicyProvider = mCourseStudyPolicyProvider;
        assert mUserRecordPolicyProvider != null;
        this.mUserRecordPolicyProvider = mUserRecordPolicyProvider;
    }

    @Override
    public void injectMembers(CourseStudyActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype fields are filled first, so base-class state is in place before this class's
        // own fields are set.
        supertypeInjector.injectMembers(instance);
        // Each injection asks the providers again; whether the same policy instance comes back
        // depends on how the providers are scoped.
        instance.mCourseStudyPolicy = mCourseStudyPolicyProvider.get();
        instance.mUserRecordPolicy = mUserRecordPolicyProvider.get();
    }

    public static MembersInjector<CourseStudyActivity> create(
            MembersInjector<BaseToolbarActivity> supertypeInjector,
            Provider<ICourseStudyPolicy> mCourseStudyPolicyProvider,
            Provider<IUserRecordPolicy> mUserRecordPolicyProvider) {
        return new CourseStudyActivity_MembersInjector(supertypeInjector, mCourseStudyPolicyProvider,
                mUserRecordPolicyProvider);
    }
}
