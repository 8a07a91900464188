/*
 * Opens a course's link resource. afterCreate shows the resource title and asks the data manager
 * for the UrlResource by course id and resource uuid. The request runs on the io scheduler, and
 * its result comes back on the main thread, where the address is loaded into the web view. A
 * failed request finishes the screen. onDestroy cancels the request.
 */
package com.nd.hy.android.platform.course.core.player.url;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.platform.course.core.R;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.resource.UrlResource;
import com.nd.hy.android.platform.course.core.views.base.BaseCourseActivity;
import com.nd.hy.android.webview.library.WebViewDelegate;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A course's link resource: the page it points at, fetched from the course platform by the
 * resource's id and opened in a web view.
 */
public class WebViewActivity extends BaseCourseActivity {

    public static final String BUNDLE_KEY_COURSE_INFO = "courseInfo";
    public static final String BUNDLE_KEY_RESOURCE = "resource";

    @Restore(BUNDLE_KEY_COURSE_INFO)
    PlatformCourseInfo mCourseInfo;

    @Restore(BUNDLE_KEY_RESOURCE)
    PlatformResource mResource;

    WebView mWebView;

    Subscription mSubscription;

    public static void start(Context context, PlatformCourseInfo courseInfo, PlatformResource resource) {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_COURSE_INFO, courseInfo);
        bundle.putSerializable(BUNDLE_KEY_RESOURCE, resource);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plt_activity_webview;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mWebView = (WebView) findViewById(R.id.wv_content);
        setTitle(mResource.getTitle());
        // The subscription is kept so onDestroy can cancel it.
        mSubscription = getDataManager().getUrl(mCourseInfo.getCourseId(), mResource.getUuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UrlResource>() {
                    @Override
                    public void call(UrlResource urlResource) {
                        // A null result loads nothing, so the web view stays empty.
                        if (urlResource != null) {
                            WebViewDelegate.target(mWebView).defaultSettings().go(urlResource.getUrl());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error from the request closes the screen.
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops a late result from loading into the web view
        // of a finished activity.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
