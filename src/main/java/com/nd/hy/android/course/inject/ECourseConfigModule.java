/*
 * Supplies the user record policy for the course study screen. It is an anonymous implementation
 * that reads the user id from UCManagerUtil on every call rather than caching it, and always
 * reports the IMAGE document type.
 */
package com.nd.hy.android.course.inject;

import com.nd.hy.android.course.utils.UCManagerUtil;
import com.nd.hy.android.platform.course.core.views.common.IUserRecordPolicy;
import com.nd.sdp.ele.android.reader.core.model.Document;

import dagger.Module;
import dagger.Provides;

@Module
public class ECourseConfigModule {

    @Provides
    public IUserRecordPolicy provideUserRecordPolicy() {
        return new IUserRecordPolicy() {

            @Override
            public String getUserId() {
                return UCManagerUtil.getUserId();
            }

            @Override
            public String getTaskFilter() {
                return UCManagerUtil.getUserId();
            }

            @Override
            public Document.Type getDocType() {
                return Document.Type.IMAGE;
            }
        };
    }
}
