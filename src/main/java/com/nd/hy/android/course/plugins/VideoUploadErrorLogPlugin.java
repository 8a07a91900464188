/*
 * Adds an upload action to the video error-log view. Tapping the error label sends the log through
 * the inherited manualUpload and reports the result. A non-null result marks the log as uploaded
 * and rewrites the label, while an error or a null result shows a short failure toast. The
 * isUpload flag blocks further uploads and is replayed in onCreated so a recreated view shows the
 * success text, and the pending subscription is cancelled on a repeat tap and on app destroy.
 */
package com.nd.hy.android.course.plugins;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.course.R;
import com.nd.hy.android.course.utils.CourseAnalyticsUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.plugins.VideoErrorLogPlugin;

import rx.Observer;
import rx.Subscription;

public class VideoUploadErrorLogPlugin extends VideoErrorLogPlugin implements View.OnClickListener {

    TextView mTvUploadError;
    Subscription mSubscription;
    Boolean isUpload = false;

    public VideoUploadErrorLogPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mTvUploadError = (TextView) findViewById(R.id.tv_error_upload);
        mTvUploadError.setOnClickListener(this);
        if (isUpload) {
            showUploadSuccessToast();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvUploadError && !isUpload) {
            CourseAnalyticsUtil.ele2CourseFeedback();

            // A request still in flight is cancelled so that only the latest one reports back.
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }

            mSubscription = manualUpload(getUploadResultObserver());
        }
    }

    @Override
    public void onAppDestroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = null;
        super.onAppDestroy();
    }

    private Observer<String> getUploadResultObserver() {
        return new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showUploadFailToast();
            }

            @Override
            public void onNext(String s) {
                handleResult(s);
            }

            public void handleResult(String s) {
                if (s != null) {
                    isUpload = true;
                    showUploadSuccessToast();
                    mSubscription = null;
                } else {
                    showUploadFailToast();
                }
            }
        };
    }

    private void showUploadFailToast() {
        Toast.makeText(getContext(), getContext().getResources().getString(R.string.course_vd_error_upload_fail), Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the label text with the success message; no toast is shown here.
     */
    private void showUploadSuccessToast() {
        mTvUploadError.setText(getContext().getResources().getString(R.string.course_vd_error_upload_success));
    }
}
