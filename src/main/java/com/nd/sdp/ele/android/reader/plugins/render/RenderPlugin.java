/*
 * Base for render plugins, driven by the completed loading notice. It tries to open the document;
 * on RenderFoundException it marks itself inactive and hides. On the first successful open it
 * hands its view to onRenderBindView. It then shows itself and moves to page 1 unless a reader
 * plugin holds the change back. Scaling is a no-op unless a subclass overrides it.
 */
package com.nd.sdp.ele.android.reader.plugins.render;

import android.view.View;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.core.IRender;
import com.nd.sdp.ele.android.reader.core.NotificationService;
import com.nd.sdp.ele.android.reader.core.exception.RenderFoundException;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.ScaleMode;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;

/**
 * 渲染插件基类：文档加载完成后打开它能呈现的文档（不能则 RenderFoundException），
 * 第一次打开时把插件的视图交给 onRenderBindView，再从第一页开始阅读（翻页先经 onBeforePageChanged）。
 */
public abstract class RenderPlugin extends ReaderPlugin implements IRender {

    /**
     * True only while the last document opened with this render.
     */
    private boolean mIsActive;
    /**
     * Ensures onRenderBindView is called at most once per plugin instance.
     */
    private boolean mViewBound;

    public RenderPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    public abstract IRender open(Document document) throws RenderFoundException;

    /** 插件的视图，第一次打开文档之后给出一次 */
    public abstract void onRenderBindView(View contentView);

    @Override
    public void onDocLoadingComplete(Document document) {
        try {
            // The IRender returned by open is not used here; the plugin itself is the IRender that
            // gotoPage acts on.
            open(document);
        } catch (RenderFoundException e) {
            // A render that can't open the document hides, leaving the document to other renders.
            mIsActive = false;
            hide();
            return;
        }
        if (!mViewBound) {
            mViewBound = true;
            onRenderBindView(getView());
        }
        mIsActive = true;
        show();
        NotificationService service = NotificationService.get(getAppId());
        // The move to page 1 is offered to reader plugins first: with the document on page 5 they
        // are asked (5, 1), and one returning true leaves the page unchanged. With no service
        // registered, the page changes directly.
        if (service == null || !service.onBeforePageChanged(document.getCurPage(), 1)) {
            gotoPage(1);
        }
    }

    /** 缩放由能缩放的渲染自己实现 */
    @Override
    public void setScale(float scale) {
    }

    @Override
    public void setScale(ScaleMode mode) {
    }

    public boolean isActive() {
        return mIsActive;
    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
        // Lets subclasses hook teardown through onDestroy; the base version marks the render
        // inactive.
        onDestroy();
    }

    public void onDestroy() {
        mIsActive = false;
    }
}
