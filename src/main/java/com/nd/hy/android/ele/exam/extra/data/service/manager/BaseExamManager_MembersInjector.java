/*
 * Dagger members injector for BaseExamManager: it holds one provider per @Inject field, and on
 * each injectMembers call it asks each provider for a value and assigns that value to the field.
 */
package com.nd.hy.android.ele.exam.extra.data.service.manager;

import com.nd.hy.android.ele.exam.extra.data.service.api.ExamClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BaseExamManager_MembersInjector implements MembersInjector<BaseExamManager> {

    public BaseExamManager_MembersInjector(Provider<ExamClientApi> mApiProvider,
    Provider<RestAdapter.Log> mLogProvider) {
        // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
        // stored and fails later, at get().
        assert mApiProvider != null;
        this.mApiProvider = mApiProvider;
        assert mLogProvider != null;
        this.mLogProvider = mLogProvider;
    }

    @Override
    public void injectMembers(BaseExamManager instance) {
        // A null target is rejected explicitly, so the failure names its cause instead of
        // appearing as a bare NullPointerException on field assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mApi = mApiProvider.get();
        instance.mLog = mLogProvider.get();
    }

    private final Provider<ExamClientApi> mApiProvider;
    private final Provider<RestAdapter.Log> mLogProvider;

    public static MembersInjector<BaseExamManager> create(Provider<ExamClientApi> mApiProvider,
    Provider<RestAdapter.Log> mLogProvider) {
        return new BaseExamManager_MembersInjector(mApiProvider, mLogProvider);
    }
}
