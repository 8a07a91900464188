/*
 * Declares which classes can receive the data layer, and keeps one process-wide component in a
 * static holder that callers set once and then read from anywhere.
 */
package com.nd.hy.android.elearning.depend;

import android.support.annotation.NonNull;

import com.nd.hy.android.elearning.support.course.plugin.StudyPlugin;
import com.nd.hy.android.elearning.upload.ReaderUplaod;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.course.ElePlatformDataProvider;
import com.nd.hy.android.elearning.view.course.plugin.CsSharePlugin;

public interface ElearningComponent {

    void inject(BaseEleActivity activity);
    void inject(BaseEleFragment fragment);
    void inject(ElePlatformDataProvider dataProvider);
    void inject(ReaderUplaod readerUplaod);
    void inject(StudyPlugin studyPlugin);
    void inject(CsSharePlugin csSharePlugin);

    /**
     * Holds the component in a static field. get returns null until init has been called, and a
     * later init replaces the stored component for every subsequent get.
     */
    class Instance {
        private static ElearningComponent sElearningComponent;
        public static void init(@NonNull ElearningComponent component) {
            sElearningComponent = component;
        }

        public static ElearningComponent get() {
            return sElearningComponent;
        }
    }
}
