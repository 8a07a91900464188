package com.nd.sdp.star.starmodule.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * Base of the star components: their pages are opened from getPage (the page's params as extras),
 * a page's intent extras override the component's properties, and the star pages find the app's
 * context through init (the component's start does it, so the activity stack follows the app's
 * pages from then on).
 */
public abstract class StarComponent extends ComponentBase {

    private static Context sContext;

    /** keeps the application context of the first star page; the activity stack follows its pages */
    public static void init(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext();
        }
        if (context != null) {
            ActivityStack.attach(context);
        }
    }

    public static Context getAppContext() {
        return sContext;
    }

    @Override
    public void onInit() {
        init(getContext());
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        PageWrapper page = getPage(context, pageUri);
        Intent intent = page == null ? null : page.getIntent(context);
        if (intent != null) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        Activity activity = listener == null ? null : listener.getActivityContext();
        PageWrapper page = activity == null ? null : getPage(activity, pageUri);
        Intent intent = page == null ? null : page.getIntent(activity);
        if (intent != null) {
            activity.startActivityForResult(intent, listener.getRequestCode());
        }
    }

    /** the intent's extra when it has one, else the component's property */
    public String getPropertyString(Intent intent, String key) {
        if (intent != null && intent.hasExtra(key)) {
            Object value = intent.getExtras().get(key);
            if (value != null) {
                return String.valueOf(value);
            }
        }
        return getProperty(key, null);
    }

    public boolean getPropertyBool(Intent intent, String key, boolean defaultValue) {
        String value = getPropertyString(intent, key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return "true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim());
    }
}
