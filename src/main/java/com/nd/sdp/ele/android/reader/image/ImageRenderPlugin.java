/*
 * Render plugin for image documents, shown as a view pager of pages built by ImageAdapter. open()
 * accepts only IMAGE documents and installs a fresh adapter. onRenderBindView() finds the pager
 * and attaches whatever adapter exists, so either call may come first. Page changes and scrolls go
 * to the app's NotificationService with page numbers counted from 1. That service can veto a page
 * change the user makes by dragging, which sends the pager back to where the drag began. While the
 * plugin is active, mode changes re-measure tap margins and reset the image scale.
 */
package com.nd.sdp.ele.android.reader.image;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.core.IRender;
import com.nd.sdp.ele.android.reader.core.NotificationService;
import com.nd.sdp.ele.android.reader.core.exception.RenderFoundException;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.ScaleMode;
import com.nd.sdp.ele.android.reader.core.widget.adapter.AbsItemData;
import com.nd.sdp.ele.android.reader.image.widget.HackyViewPager;
import com.nd.sdp.ele.android.reader.image.widget.ImagePageView;
import com.nd.sdp.ele.android.reader.plugins.render.RenderPlugin;

/**
 * ImageRenderPlugin
 *
 */
public class ImageRenderPlugin extends RenderPlugin {

    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private HackyViewPager mReaderView;
    private ImageAdapter mImageAdapter;

    public ImageRenderPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public IRender open(Document document) throws RenderFoundException {
        // A null document or any type other than IMAGE is rejected before any state changes.
        if (document == null || document.getDocType() != Document.Type.IMAGE) {
            throw new RenderFoundException();
        }
        // A new adapter is built on every open, so the fit-width setting and the bottom view flag
        // are read again for each document.
        mImageAdapter = new ImageAdapter(this);
        mImageAdapter.setAppId(getAppId());
        // Resets ImagePageView's class-level scale state before the new document's pages are
        // created.
        ImagePageView.resetPageViewScale();
        // The pager is null until onRenderBindView runs; that method attaches this adapter later.
        if (mReaderView != null) {
            mReaderView.setAdapter(mImageAdapter);
        }
        // The wrapper reads the live page list, so count and items reflect the document's list as
        // it is at each call.
        mImageAdapter.notifyDataSetChanged(new AbsItemData<Document>(document) {
            @Override
            public int getCount() {
                return get().getPageList().size();
            }

            @Override
            public Object getItem(int position) {
                return get().getPageList().get(position);
            }
        });
        return this;
    }

    @Override
    public void onRenderBindView(View contentView) {
        mReaderView = (HackyViewPager) contentView.findViewById(R.id.reader_view);
        // If no document has been opened yet, the pager is given a null adapter here.
        mReaderView.setAdapter(mImageAdapter);
        mReaderView.setAppId(getAppId());
        // Bound before any document is opened there is no adapter yet; open() gives its adapter
        // the app id.
        if (mImageAdapter != null) {
            mImageAdapter.setAppId(getAppId());
        }
        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires on every change in scroll offset, not only once per page.
                NotificationService.get(getAppId()).onScroll();
            }

            @Override
            public void onPageSelected(int position) {
                // Pager indexes start at 0 and page numbers at 1. Example: a drag from index 2
                // that lands on 3 asks onBeforePageChanged(3, 4); if that returns true, the pager
                // goes back to index 2, otherwise onAfterPageChanged(4) is sent. Changes not
                // started by a drag, such as from gotoPage, always get the after notification.
                if (dragging && NotificationService.get(getAppId()).onBeforePageChanged(dragStartItem + 1, position + 1)) {
                    mReaderView.setCurrentItem(dragStartItem);
                } else {
                    NotificationService.get(getAppId()).onAfterPageChanged(position + 1);
                }
            }

            // Set when a drag starts and cleared when scrolling goes idle; this state lets
            // onPageSelected tell user drags apart from other page changes.
            boolean dragging;
            int dragStartItem;

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    /** 滚动结束 */
                    NotificationService.get(getAppId()).onScrollEnd();
                    dragging = false;
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    /** 拖动开始 */
                    dragging = true;
                    // Remembers the page index the drag began from, so a vetoed change can return
                    // to it.
                    dragStartItem = mReaderView.getCurrentItem();
                }
            }
        };
        mReaderView.setOnPageChangeListener(mOnPageChangeListener);

    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
    }

    @Override
    public void setScale(ScaleMode mode) {
        super.setScale(mode);
    }

    @Override
    public int getPageNumber() {
        // Returns a page number counted from 1, or 0 before the pager is bound.
        return mReaderView == null ? 0 : mReaderView.getCurrentItem() + 1;
    }

    @Override
    public void gotoPage(int number) {
        // setCurrentItem on the page already shown would not fire onPageSelected, so the change is
        // reported directly. Example: gotoPage(3) while at index 2 only notifies 3. The pager must
        // already be bound.
        if (number - 1 == mReaderView.getCurrentItem()) {
            NotificationService.get(getAppId()).onAfterPageChanged(number);
        } else {
            mReaderView.setCurrentItem(number - 1);
        }
    }

    @Override
    public int getPageCount() {
        // Uses the adapter count, which includes the trailing bottom page when enabled. Example:
        // 10 pages plus a bottom view give 11.
        return mImageAdapter == null ? 0 : mImageAdapter.getCount();
    }

    @Override
    public void onModeChanged(Mode mode) {
        super.onModeChanged(mode);
        // Only an active render reacts, because tap margins and scale depend on the new layout.
        if (isActive()) {
            if (mReaderView != null) {
                mReaderView.measureTapPageMargin();
            }
            if (mImageAdapter != null) {
                ImagePageView.resetPageViewScale();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
