/*
 * Tells Dagger how to build the single ElearningDataLayer, combining the feature managers with a
 * user provider that reads login state from UCManagerUtil.
 */
package com.nd.hy.android.elearning.depend;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.depend.UserProvider;
import com.nd.hy.android.elearning.data.manager.EleCourseManager;
import com.nd.hy.android.elearning.data.manager.EleExamManager;
import com.nd.hy.android.elearning.data.manager.EleExerciseManager;
import com.nd.hy.android.elearning.data.manager.EleJobManager;
import com.nd.hy.android.elearning.data.manager.EleProjectManager;
import com.nd.hy.android.elearning.data.manager.EleQAManager;
import com.nd.hy.android.elearning.data.manager.EleTrainManager;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ElearningModule {

    @Singleton
    @Provides
    public ElearningDataLayer provideDataLayer() {
        return new ElearningDataLayer(
                new EleProjectManager(),
                new EleJobManager(),
                new EleCourseManager(),
                new EleTrainManager(),
                new UserProviderImpl(),
                EleExamManager.getInstance(),
                new EleExerciseManager(),
                new EleQAManager()

        );
    }

    /**
     * Each method forwards to UCManagerUtil at call time, so the values reflect the current login
     * state rather than a snapshot taken at construction.
     */
    public static class UserProviderImpl implements UserProvider {
        @Override
        public String getUserToken() {
            return UCManagerUtil.getUserToken();
        }

        @Override
        public String getUserId() {
            return UCManagerUtil.getUserId();
        }

        @Override
        public boolean isUserLogin() {
            return UCManagerUtil.isUserLogin();
        }
    }
}
