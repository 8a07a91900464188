/*
 * Wraps a list of banners for a ViewPager. getCount and itemAt share one position layout, so every
 * pager position resolves to a banner index. instantiateItem builds an ImageView for that banner,
 * loads its logo with Glide and wires the click to the listener. Each page's view is also its key,
 * so destroyItem and isViewFromObject work on that view directly.
 */
package com.nd.hy.android.elearning.compulsory.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem;

import java.util.List;

/**
 * The recommend banners as a cycling pager: with more than one banner a copy of the last stands
 * before the first and a copy of the first after the last (pages 0 and size + 1), so the pager
 * turns round; a page click hands its banner to the listener.
 */
public class RecommendPagerAdapter extends PagerAdapter {

    public interface ImageCycleViewListener {
        void onImageClick(Object info);
    }

    private final Context mContext;
    private List<RecommendsBannerItem> mData;
    private final ImageCycleViewListener mListener;

    public RecommendPagerAdapter(Context context, List<RecommendsBannerItem> data, ImageCycleViewListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
    }

    /**
     * The pager reads the new list only after notifyDataSetChanged is called, and getItemPosition
     * then makes it rebuild every page.
     */
    public void setData(List<RecommendsBannerItem> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, so itemAt is never reached with no data.
        if (mData == null || mData.isEmpty()) {
            return 0;
        }
        return mData.size() > 1 ? mData.size() + 2 : 1;
    }

    private RecommendsBannerItem itemAt(int position) {
        int size = mData.size();
        if (size == 1) {
            return mData.get(0);
        }
        // Shifts by one so the padding pages wrap: with 3 banners, positions 0..4 map to indexes
        // 2, 0, 1, 2, 0.
        return mData.get((position - 1 + size) % size);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final RecommendsBannerItem item = itemAt(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(item.getLogoUrl()).into(imageView);
        // The click hands over the banner captured for this page, not one looked up again, so a
        // later setData doesn't change what an existing page reports.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onImageClick(item);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem, so removing it drops the page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed so that notifyDataSetChanged rebuilds all of them.
        return POSITION_NONE;
    }
}
