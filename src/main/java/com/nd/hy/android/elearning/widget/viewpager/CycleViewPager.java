/*
 * Drives a banner. initView takes the pager and the dot row from a given layout and installs
 * BannerAdapter; setUriData loads the picture addresses and items and rebuilds the dots; a
 * main-thread runnable advances the page while wheel is on. With cycle on and at least two
 * pictures, the adapter reports CYCLE_PAGES pages and maps each page to a picture by position
 * modulo the picture count. setCycle and setWheel are read when setUriData runs and at each step,
 * so they belong before the data; initView must come before any method that touches the pager or
 * dots.
 */
package com.nd.hy.android.elearning.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner of a header: pictures (by address) in a ViewPager of the header's layout
 * (initView), a dot per picture, the pages going round (cycle) and turning by themselves (wheel);
 * a tap on a picture hands its item to the listener.
 */
public class CycleViewPager<T> {

    /** A banner picture tapped: its item and position. */
    public interface ImageCycleViewListener<T> {
        void onImageClick(T info, int postion, View imageView);
    }

    /** How long a picture stays before the next one turns in (wheel), ms. */
    private static final int WHEEL_DELAY = 4000;
    /** Pages the pager holds when going round: the middle one stands for the first picture. */
    private static final int CYCLE_PAGES = 10000;

    private final Context mContext;
    /**
     * Bound to the main looper so mWheel changes the pager on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ViewPager mViewPager;
    private LinearLayout mIndicator;
    private final List<String> mUrls = new ArrayList<String>();
    private final List<T> mData = new ArrayList<T>();
    private ImageCycleViewListener<T> mListener;
    private boolean mIsCycle;
    private boolean mIsWheel;
    private int mDefaultPicId;

    private final Runnable mWheel = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself once wheel is off, there is at most one picture or no
            // pager; a later setUriData posts it again.
            if (mIsWheel && mUrls.size() > 1 && mViewPager != null) {
                int next = mViewPager.getCurrentItem() + 1;
                // Without cycle the page wraps by modulo: with 3 pictures, page 2 goes to (2 + 1)
                // % 3 = 0. With cycle the page just counts up.
                mViewPager.setCurrentItem(mIsCycle ? next : next % mUrls.size(), true);
                mHandler.postDelayed(this, WHEEL_DELAY);
            }
        }
    };

    public CycleViewPager(Context context) {
        mContext = context;
    }

    /** Takes the pager and the dots' row from the header's layout. */
    public void initView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.ele_vp_banner);
        mIndicator = (LinearLayout) view.findViewById(R.id.ele_ll_banner_indicator);
        mViewPager.setAdapter(new BannerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the page position to a picture index so the lit dot matches the picture
                // shown.
                showIndicator(indexOf(position));
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /** The banner's size in pixels. */
    public void setViewPageScale(int width, int height) {
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        params.width = width;
        params.height = height;
        mViewPager.setLayoutParams(params);
    }

    /** The picture shown while a banner's one loads, or when it fails. */
    public void setDefaultPicId(int resId) {
        mDefaultPicId = resId;
    }

    public void setIndicatorCenter() {
        if (mIndicator.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mIndicator.setLayoutParams(params);
        }
        mIndicator.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setCycle(boolean isCycle) {
        mIsCycle = isCycle;
    }

    public void setWheel(boolean isWheel) {
        mIsWheel = isWheel;
    }

    /** The banners: their pictures' addresses and items, in the same order. */
    public void setUriData(List<String> urls, List<T> data, ImageCycleViewListener<T> listener) {
        mUrls.clear();
        mUrls.addAll(urls);
        mData.clear();
        mData.addAll(data);
        mListener = listener;
        mIndicator.removeAllViews();
        for (int i = 0; i < mUrls.size(); i++) {
            ImageView dot = new ImageView(mContext);
            dot.setImageResource(R.drawable.ele_fr_banner_indicator);
            mIndicator.addView(dot);
        }
        // Told before setCurrentItem so the pager knows the new page count; since getItemPosition
        // answers POSITION_NONE, live pages are rebuilt.
        mViewPager.getAdapter().notifyDataSetChanged();
        // Starts on a multiple of the picture count near the middle, so page 0 shows the first
        // picture and the user can swipe back: with 3 pictures, 5000 - 5000 % 3 = 4998, and 4998 %
        // 3 = 0.
        int start = mIsCycle && mUrls.size() > 1 ? CYCLE_PAGES / 2 - (CYCLE_PAGES / 2) % mUrls.size() : 0;
        mViewPager.setCurrentItem(start, false);
        showIndicator(0);
        // Removing any pending step first keeps a single wheel running when setUriData is called
        // again.
        mHandler.removeCallbacks(mWheel);
        if (mIsWheel) {
            mHandler.postDelayed(mWheel, WHEEL_DELAY);
        }
    }

    private int indexOf(int position) {
        // The empty check keeps the modulo from dividing by zero, which would throw
        // ArithmeticException.
        return mUrls.isEmpty() ? 0 : position % mUrls.size();
    }

    private void showIndicator(int index) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            mIndicator.getChildAt(i).setSelected(i == index);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A lone picture falls back to its real count of one, so it does not swipe onto
            // itself.
            return mIsCycle && mUrls.size() > 1 ? CYCLE_PAGES : mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The index is fixed when the page is made and the tap uses it on mData, so mData must
            // be at least as long as mUrls.
            final int index = indexOf(position);
            final ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A zero id means none was set; then Glide loads with no placeholder or error picture.
            if (mDefaultPicId != 0) {
                Glide.with(mContext).load(mUrls.get(index)).placeholder(mDefaultPicId).error(mDefaultPicId).into(image);
            } else {
                Glide.with(mContext).load(mUrls.get(index)).into(image);
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onImageClick(mData.get(index), index, image);
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and re-create every live page, so new
            // addresses show.
            return POSITION_NONE;
        }
    }
}
