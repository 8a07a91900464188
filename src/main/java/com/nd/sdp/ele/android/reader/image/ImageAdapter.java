/*
 * Pager adapter that shows one image page view per document page. When the bottom view plugin
 * reports a bottom view for the app, it adds one extra page at the end that holds that view. Data
 * arrives through notifyDataSetChanged(AbsItemData), which ImageRenderPlugin calls with a Document
 * wrapper. Page views are built on demand and removed when the pager destroys them. The fit-width
 * choice and the bottom page flag are fixed when the adapter is created.
 */
package com.nd.sdp.ele.android.reader.image;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.widget.adapter.AbsItemData;
import com.nd.sdp.ele.android.reader.image.widget.ImagePageView;
import com.nd.sdp.ele.android.reader.plugins.BottomViewPlugin;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;

/**
 * ImageAdapter
 *
 */
public class ImageAdapter extends PagerAdapter {

    /**
     * Null until data is supplied; getCount returns 0 while it is null.
     */
    AbsItemData mAbsData;
    ReaderPlugin mReaderPlugin;
    String mAppId;
    boolean mFitWidth;
    boolean mBottomViewEnabled;
    
    public ImageAdapter(ReaderPlugin readerPlugin) {
        mReaderPlugin = readerPlugin;
        // Read once here, so a bottom view enabled later needs a new adapter before it appears.
        mBottomViewEnabled =  BottomViewPlugin.BottomViewHelper.hasBottom(mReaderPlugin.getAppId());
        final PluginApplication pluginApplication = PluginServices.getInstance().getPluginApplication(mReaderPlugin.getAppId());
        // The player is taken from the plugin context and cast; its fit-width setting is copied
        // once for every page built by this adapter.
        final ReaderPlayer readerPlayer = (ReaderPlayer) pluginApplication.getPluginContext().get();
        mFitWidth = readerPlayer.isFitWidth();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View pageView;
        // The extra bottom page sits at the index equal to the page count. Example: with 10 pages,
        // position 10 is the bottom view.
        if (isBottomViewPosition(position)) {
            pageView = BottomViewPlugin.BottomViewHelper.getBottomView(mReaderPlugin.getAppId());
            container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            pageView = new ImagePageView(container.getContext(), mFitWidth);
            ((ImagePageView) pageView).setAppId(mAppId);
            ((ImagePageView) pageView).setFitWidth(mFitWidth);
            // The image address is the document URI followed by the page URL, e.g. "docs/" and
            // "p1.png" give "docs/p1.png".
            Document document = (Document) getData().get();
            String imgHost = document.getDocUri();
            String imgSrc = document.getPageList().get(position).getPageUrl();
            ((ImagePageView) pageView).setImageUri(position, imgHost + imgSrc);
            container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, which is why isViewFromObject
        // compares by identity.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Example: 10 pages give a count of 11 with a bottom view and 10 without. With no data,
        // the count is 0 even when the bottom view is on.
        int index = hasBottom() ? 1 : 0;
        return mAbsData != null ? mAbsData.getCount() + index : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Replaces the data and tells the pager to rebuild its pages.
     */
    public void notifyDataSetChanged(AbsItemData absData) {
        mAbsData = absData;
        notifyDataSetChanged();
    }

    public AbsItemData getData() {
        return mAbsData;

    }

    /**
     * Applies only to page views created after this call; views that already exist keep the id
     * they were given.
     */
    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    private boolean hasBottom() {
        return mBottomViewEnabled;
    }

    private boolean isBottomViewPosition(int position) {
        // Reads mAbsData, so this is only valid once data is set. That always holds for
        // instantiateItem, because the count is 0 without data.
        return position == mAbsData.getCount();
    }

}
