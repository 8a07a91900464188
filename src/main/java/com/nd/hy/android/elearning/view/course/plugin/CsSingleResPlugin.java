/*
 * Gives a course whose catalog holds exactly one resource a single play button, and opens a single
 * exercise resource straight away. onCreated reads the catalog from getPlatformCatalog() unless
 * isupdateData is set, and onCatalogUpdate redraws the view once the views exist. initResourseView
 * posts event_single_course, then either opens an exercise and hides the plugin, or shows the play
 * button with a document or video icon. A catalog error shows a failure text; tapping that text
 * requests the catalog again through MethodBridge. Closing a single exercise finishes the course
 * page.
 */
package com.nd.hy.android.elearning.view.course.plugin;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.platform.course.core.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * 单资源课程试听功能
 *
 */
public class CsSingleResPlugin extends AbsCsPlugin implements View.OnClickListener {
    private boolean isSingleResource = false;

    private TextView tvState;
    private Button btnplay;
    /**
     * Set by onCatalogUpdate, but only once tvState exists. While it is set, onCreated skips its
     * own catalog read.
     */
    private boolean isupdateData = false;
    /**
     * Set by isSingleResource when the catalog holds one resource; otherwise it keeps the value
     * from the last single catalog.
     */
    PlatformResource mPlatformResource;

    public CsSingleResPlugin(PluginContext pluginContext, PluginEntry mPluginEntry) {
        super(pluginContext, mPluginEntry);
    }

    @Override
    public void onBindView(View containerView) {
        super.onBindView(containerView);

    }

    @Override
    public void onCreated() {
        super.onCreated();
        tvState = (TextView) findViewById(R.id.ele_tv_loadstate);
        btnplay = (Button) findViewById(R.id.ele_btn_single_play);
        btnplay.setOnClickListener(this);
        tvState.setOnClickListener(this);

        //目录已在onCatalogUpdate中处理过时不再重复初始化
        if(!isupdateData){
            PlatformCatalog platformCatalog = getExpander().getPlatformCatalog();
            if (platformCatalog != null) {
                isSingleResource = isSingleResource(platformCatalog);
                initResourseView();
            }
        }
    }

    /**
     * Does nothing before onCreated binds tvState. The Throwable is not read.
     */
    private void showLoadingFail(Throwable e) {
        if (tvState == null) {
            return;
        }
        tvState.setText(R.string.ele_listview_loadfail);
        tvState.setVisibility(View.VISIBLE);
    }

    /**
     * Reached only for single resources that are not exercises. The state text is hidden so only
     * the play button shows.
     */
    private void showContent() {
        showPlayIcon();
        btnplay.setVisibility(View.VISIBLE);
        tvState.setVisibility(View.GONE);
    }

    private void showPlayIcon() {
        if (mPlatformResource != null) {
            ResourceType resType = mPlatformResource.getType();
            // Documents get the document icon; videos and every other type use the video icon.
            switch (resType) {
                case DOCUMENT:
                    btnplay.setBackgroundResource(R.drawable.ele_icon_single_doc_play_selector);
                    break;
                case VIDEO:
                    btnplay.setBackgroundResource(R.drawable.ele_icon_single_video_play_selector);
                    break;
                default:
                    btnplay.setBackgroundResource(R.drawable.ele_icon_single_video_play_selector);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ele_btn_single_play) {//播放按钮
            if (mPlatformResource != null) {
                //播放资源
                openPlatformResource(mPlatformResource);
            }
        } else if (id == R.id.ele_tv_loadstate) {
            //触发重新加载目录
            MethodBridge.call("com.nd.hy.android.platform.course.RequestCatalog");
            // The text switches to loading right after the request call. It stays visible until
            // initResourseView hides it or showLoadingFail replaces it.
            tvState.setText(R.string.ele_listview_loading);
            tvState.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResourceAction(OnResourceListener.Action action, PlatformResource resource) {
        super.onResourceAction(action, resource);
        // Only CLOSE is handled here. The exercise check relies on mPlatformResource from the last
        // single catalog, not on the closed resource.
        if (action == OnResourceListener.Action.CLOSE) {
            if (isSingleResource && mPlatformResource != null && mPlatformResource.getType() == ResourceType.EXERCISE) {
                //单习题资源关闭之后结束课程页面。
                getExpander().finish();
            }
        }
    }

    @Override
    public void onCatalogUpdate(PlatformCatalog platformCatalog) {
        super.onCatalogUpdate(platformCatalog);
        isSingleResource = isSingleResource(platformCatalog);
        // Before onCreated tvState is null, so only the single-resource state is stored, and
        // onCreated draws it later from getPlatformCatalog().
        if (tvState != null) {
            isupdateData = true;
            initResourseView();
        }
    }

    private void initResourseView() {
        // Any earlier failure or loading text is cleared first.
        tvState.setVisibility(View.GONE);
        if (!isSingleResource) {
            hide();
            return;
        }

        // Posted with an empty payload for every single-resource catalog, including the exercise
        // case.
        EventBus.postEvent("event_single_course", "");
        if (mPlatformResource != null && mPlatformResource.getType() == ResourceType.EXERCISE) {
            hide();
            // The resource's extra data carries isSingleRes when it is opened. The plugin stays
            // hidden because the exercise opens without the play button.
            mPlatformResource.getExData().put("isSingleRes", true);
            openPlatformResource(mPlatformResource);
            return;
        }
        show();
        showContent();
    }

    @Override
    public void onCatalogError(Throwable e) {
        super.onCatalogError(e);
        //目录加载失败，显示加载失败提示
        showLoadingFail(e);
    }

    /**
     * 判断试听资源是否是单资源
     */
    private boolean isSingleResource(PlatformCatalog mRootCatalog) {
        boolean isSingle = false;
        // Matches the same two shapes as in CsSingleResDownloadPlugin: one chapter with one
        // section holding one resource, or one chapter without sections holding one resource
        // directly. Any other shape returns false and leaves mPlatformResource unchanged.
        if (mRootCatalog.getChildren().size() == 1
                && mRootCatalog.getChildren().get(0).getChildren() != null
                && mRootCatalog.getChildren().get(0).getChildren().size() == 1
                && mRootCatalog.getChildren().get(0).getChildren().get(0).getResources() != null
                && mRootCatalog.getChildren().get(0).getChildren().get(0).getResources().size() == 1) {
            isSingle = true;
            mPlatformResource = mRootCatalog.getChildren().get(0).getChildren().get(0).getResources().get(0);
        } else if (mRootCatalog.getChildren().size() == 1
                && (mRootCatalog.getChildren().get(0).getChildren() == null || mRootCatalog.getChildren().get(0).getChildren().isEmpty())
                && mRootCatalog.getChildren().get(0).getResources() != null
                && mRootCatalog.getChildren().get(0).getResources().size() == 1) {
            isSingle = true;
            mPlatformResource = mRootCatalog.getChildren().get(0).getResources().get(0);
        }
        return isSingle;
    }
}
