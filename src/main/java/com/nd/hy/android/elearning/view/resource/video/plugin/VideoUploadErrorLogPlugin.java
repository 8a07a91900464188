/*
 * Extends the video error-log plugin with two clickable labels. One label sends the error log
 * through the inherited manualUpload. A non-null result marks the log as uploaded and changes that
 * label's text. The other label opens the question-asking page for the chapter of the current
 * resource. onAppStart reads that resource from the player's arguments, and the ask-question path
 * needs it. The upload subscription is kept so a new attempt or onAppDestroy can cancel the
 * earlier one.
 */
package com.nd.hy.android.elearning.view.resource.video.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.qa.EleQAAskQuestionActivity;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.plugins.VideoErrorLogPlugin;

import rx.Observer;
import rx.Subscription;

public class VideoUploadErrorLogPlugin extends VideoErrorLogPlugin implements View.OnClickListener {

    TextView mAskQuestionTextView;
    TextView mTvUploadError;
    Subscription mSubscription;
    /**
     * Set only when an upload returns a non-null result; once true, clicks on the upload label are
     * ignored and a later onCreated restores the success text.
     */
    Boolean isUpload = false;
    /**
     * Captured once at construction from getContext(); the ask-question path uses this value,
     * while the toast and label code calls getContext() each time.
     */
    Context mContext = getContext();

    private PlatformResource resource;

    public VideoUploadErrorLogPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mAskQuestionTextView = (TextView) findViewById(R.id.tv_ask_question);
        mAskQuestionTextView.setOnClickListener(this);

        mTvUploadError = (TextView) findViewById(R.id.tv_upload_video_error);
        mTvUploadError.setOnClickListener(this);

        // The views are looked up again on each onCreated, so an earlier success has to be
        // reapplied to the new label.
        if (isUpload){
            showUploadSuccessToast();
        }
    }

    @Override
    public void onAppStart() {
        Bundle bundle = getVideoPlayer().getArguments();
        if (bundle != null) {
            // The key is the class's simple name; with no bundle or no entry, resource stays null
            // and the ask-question click does nothing.
            resource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvUploadError && !isUpload){
            // Cancels any earlier upload still running, so only one observer at a time can change
            // the label or show a toast.
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = manualUpload(getUploadResultObserver());

            // Recorded for each upload attempt, whether or not it later succeeds.
            UmengAnalyticsUtils.eventPublicFeedback(mContext);
        }else if (v == mAskQuestionTextView){
            startAskQuestionActivity();
        }
    }

    @Override
    public void onAppDestroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Dropping the reference means a later check sees null rather than a finished
        // subscription.
        mSubscription = null;
        super.onAppDestroy();
    }

    /**
     * A raw Observer that casts each onNext value to String; a null value and onError both count
     * as failure, and onCompleted does nothing.
     */
    private Observer<String> getUploadResultObserver() {
        return new Observer() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showUploadFailToast();
            }

            @Override
            public void onNext(Object o) {
                handleUploadResult((String) o);
            }

            public void handleUploadResult(String result) {
                if (result != null ) {
                    isUpload = true;
                    showUploadSuccessToast();
                } else {
                    showUploadFailToast();
                }
            }
        };
    }

    private void showUploadFailToast(){
        Toast.makeText(getContext(), getContext().getResources().getString(R.string.ele_upload_video_error_fail), Toast.LENGTH_SHORT).show();
    }

    private void showUploadSuccessToast(){
        mTvUploadError.setText(getContext().getResources().getString(R.string.ele_upload_video_error_success));
    }

    private void startAskQuestionActivity(){
        // Each guard returns silently: no activity context, a failed login check, or no resource
        // all leave the click without effect.
        if (mContext == null || !( mContext instanceof FragmentActivity)){return;}
        FragmentActivity activity = (FragmentActivity) mContext;
        if (!LoginValidateUtil.loginValidate(activity.getSupportFragmentManager())){return;}
        if (resource == null){return;}
        String chapterIdStr = resource.getCatalogId();
        // A catalog id that is null or not a decimal integer opens the page with chapter 0, as
        // when no "chapter_id" is given.
        int chapterId;
        try {
            chapterId = new Integer(chapterIdStr);
        } catch (NumberFormatException e) {
            chapterId = 0;
        }

        Intent intent = new Intent(mContext, EleQAAskQuestionActivity.class);
        // Sent as an int extra, so the page receives a number even when the catalog id did not
        // parse.
        intent.putExtra("chapter_id",chapterId);
        mContext.startActivity(intent);
    }


}
