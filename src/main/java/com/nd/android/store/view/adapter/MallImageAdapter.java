/*
 * A pager adapter for a product's image carousel. Each page is a center-cropped ImageView that
 * loads the image id at its position through AppUtils at the 960 size. Tapping a page reports the
 * view and its index to the PageListener. Pages are added to and removed from the container
 * directly, and each page view is its own key object.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.android.store.util.AppUtils;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情的图片轮播：每页一张商品图片，点击回报当前页
 */
public class MallImageAdapter extends PagerAdapter {

    public interface PageListener {
        void onClick(View v, int currentItem);
    }

    private Context mContext;
    private List<String> mImages;
    private PageListener mPageListener;

    /**
     * @param images    图片的内容服务id
     * @param bLoop     是否循环
     * @param showVolume 是否显示销量
     */
    public MallImageAdapter(Context context, List<String> images, boolean bLoop, int showVolume) {
        mContext = context;
        // Null images become an empty list, which gives zero pages.
        mImages = images == null ? new ArrayList<String>() : images;
    }

    public void setPageListener(PageListener pageListener) {
        mPageListener = pageListener;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AppUtils.displayImage(mContext, mImages.get(position), CsManager.CS_FILE_SIZE.SIZE_960, image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after the pages are built
                // still receives clicks.
                if (mPageListener != null) {
                    mPageListener.onClick(v, position);
                }
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added.
        container.removeView((View) object);
    }
}
