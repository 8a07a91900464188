/*
 * Shows a share button on the course page and, when it is tapped, hands the course's EleShareInfo
 * to EleShareManager after a login check. onCreated binds the button, builds the share info from
 * the course info, and shows the plugin only if EleShareManager grants share access and the
 * expander is not in study state. Between onLoad and onUnLoad the plugin is registered on
 * EventBus, so event_request_course can update the cover and share image. Opening a resource hides
 * the button, and closing one applies the same visibility test again.
 */
package com.nd.hy.android.elearning.view.course.plugin;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.depend.ElearningComponent;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.widget.share.EleShareInfo;
import com.nd.hy.android.elearning.widget.share.EleShareManager;
import com.nd.hy.android.platform.course.core.views.common.StudyTabItem;
import com.nd.hy.android.platform.course.core.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.smartcan.frame.util.AppContextUtils;

import javax.inject.Inject;

/**
 * 分享控件
 *
 */
public class CsSharePlugin extends AbsCsPlugin implements View.OnClickListener {
    private ImageButton imgBtn;
    private Context mCtx;
    /**
     * Built in onCreated and null until then, which is why onCourseRequest checks it before use.
     */
    public EleShareInfo mShareInfo;
    /**
     * Set during the inject(this) call in the constructor.
     */
    @Inject
    public ElearningDataLayer mDataLayer;

    public CsSharePlugin(PluginContext pluginContext, PluginEntry mPluginEntry) {
        super(pluginContext, mPluginEntry);
        // mCtx is the plugin context's Context and is what the share call and the analytics event
        // receive. onClick uses getContext() only for the login check.
        mCtx = pluginContext.getContext();
        ElearningComponent.Instance.get().inject(this);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        imgBtn = (ImageButton) findViewById(R.id.ele_img_share);
        imgBtn.setOnClickListener(this);
        // The share info is built from the app context and the current course info, so later image
        // changes must be pushed into it, as onCourseRequest does.
        mShareInfo = new EleShareInfo(AppContextUtils.getContext(), getCourseInfo());
        if (!EleShareManager.instance().isShareAccess() || getExpander().isStudyState()) {
            imgBtn.setVisibility(View.GONE);
            hide();
        } else {
            imgBtn.setVisibility(View.VISIBLE);
            show();
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Pairs with the unregister in onUnLoad; onCourseRequest only receives events while the
        // plugin is registered.
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onUnLoad() {
        super.onUnLoad();
        EventBus.unregisterAnnotatedReceiver(this);
    }

    /**
     * Takes the course image url posted under event_request_course and writes it to the expander
     * cover, the course info and, once it exists, the share info, so a later share uses the new
     * image.
     */
    @ReceiveEvents(name = "event_request_course")
    private void onCourseRequest(String eventName, String courseImageUrl) {
        getExpander().setCover(courseImageUrl);
        getCourseInfo().setImageUrl(courseImageUrl);
        if (mShareInfo != null) {
            mShareInfo.setImgUrl(courseImageUrl);
        }
    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
        // Clears the context held by the EleShareManager singleton when the app is destroyed.
        EleShareManager.instance().clearContext();
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
    }

    @Override
    public void onRecordResource(PlatformResource resource) {
        super.onRecordResource(resource);
    }

    @Override
    public boolean onBeforeResourceAction(OnResourceListener.Action action, PlatformResource resource) {
        return super.onBeforeResourceAction(action, resource);
    }

    @Override
    public void onResourceAction(OnResourceListener.Action action, PlatformResource resource) {
        switch (action) {
            case OPEN:
                // Hidden while a resource is open and shown again when it closes, unless sharing
                // is not allowed or the expander is in study state; other actions leave the button
                // as it is.
                imgBtn.setVisibility(View.GONE);
                hide();
                break;
            case CLOSE:
                if (!EleShareManager.instance().isShareAccess() || getExpander().isStudyState()) {
                    break;
                }
                show();
                imgBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onStudyTabChanged(StudyTabItem tabItem) {
        super.onStudyTabChanged(tabItem);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // The login check runs only when the context is a FragmentActivity, because it needs a
        // support FragmentManager. For any other context the share goes ahead without the check. A
        // failed check returns before sharing or logging the event.
        if (null != context && context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            if (!LoginValidateUtil.loginValidate(fragmentActivity.getSupportFragmentManager())) {
                return;
            }
        }
        // Shares with the injected data layer and mShareInfo, then records the share through the
        // eventPublicShare analytics call.
        EleShareManager.instance().share(mCtx, mDataLayer, mShareInfo);
        UmengAnalyticsUtils.eventPublicShare(mCtx);
    }
}
