/*
 * Lazily created singleton that forwards study-type lookups by project id to the one
 * EleProjectManager it owns, rather than to the Retrofit proxies it inherits from BaseManager.
 */
package com.nd.sdp.android.module.mutual.manager;

import com.nd.hy.android.elearning.data.manager.EleProjectManager;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;

import rx.Observable;

public class OldElearningManager extends BaseManager {

    private static OldElearningManager sInstance;

    private EleProjectManager mEleProjectManager;

    private OldElearningManager() {
        mEleProjectManager = new EleProjectManager();
    }

    public static OldElearningManager getInstance() {
        if (sInstance == null) {
            sInstance = new OldElearningManager();
        }
        return sInstance;
    }

    /**
     * The result type is the elearning data module's ProjectStudyTypes, not the model class in
     * this package.
     */
    public Observable<ProjectStudyTypes> getStudyType(String projectId) {
        return mEleProjectManager.getProjectStudyTypes(projectId);
    }
}
