/*
 * Shows a row of tag icons loaded from URLs with Universal Image Loader, reusing child ImageViews
 * across setData calls. Each icon becomes visible only when its bitmap arrives and the running
 * width stays below miMaxWidth. The first loaded icon that would not fit hides this whole view and
 * passes the full URL list to the callback. mToShowList holds URLs still waiting for a bitmap, so
 * completions that no longer belong to the current data are ignored.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.userInterface.IRankUTICallBack;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class RankingUserTagIconView extends LinearLayout implements IRankUTICallBack {
    /**
     * Pool of child views that grows to the longest URL list seen and never shrinks; unused
     * entries stay hidden.
     */
    private List<ImageView> mlistImageView = new ArrayList<>();
    /**
     * URLs whose bitmap has not arrived yet; setData refills it and each completion removes one
     * occurrence.
     */
    private List<String> mToShowList = new ArrayList<>();
    private List<String> mListUrls;
    private Context mContext;
    /**
     * Pixel budget for visible icons; left at 0, no icon fits, so setMaxWidth must be called
     * before setData.
     */
    private int miMaxWidth;
    /**
     * Sum of the widths of the visible icons, each including its right margin.
     */
    private int miCurIconTotalWidth = 0;
    private IRankUTICallBack mCallBack;

    public RankingUserTagIconView(Context context) {
        super(context);
        initView(context);
    }

    public RankingUserTagIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RankingUserTagIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
    }

    public void setMaxWidth(int iMaxWidth) {
        miMaxWidth = iMaxWidth;

    }

    /**
     * Hides pooled views and drops their images without removing them, so setData can reuse them.
     */
    public void clearTags() {
        for (ImageView iv : mlistImageView) {
            iv.setImageDrawable(null);
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the width, pending list and callback, then binds each URL to the pooled view at the
     * same index, creating hidden views with a small right margin as needed. For example, a pool
     * of 3 and 5 URLs reuses 3 views and adds 2. Visibility is decided later in the loading
     * listener.
     */
    public void setData(List<String> listUrls, IRankUTICallBack callBack) {
        clearTags();
        mToShowList.clear();
        mListUrls = listUrls;
        mCallBack = callBack;
        miCurIconTotalWidth = 0;
        ImageView iv;
        if (null != listUrls && !listUrls.isEmpty()) {
            mToShowList.addAll(mListUrls);
            int iSize = mListUrls.size();
            for (int index = 0; index < iSize; index++) {
                if (mlistImageView.size() > index) {
                    iv = mlistImageView.get(index);
                } else {
                    iv = new ImageView(mContext);
                    iv.setVisibility(View.GONE);
                    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, (int) mContext.getResources().getDimension(R.dimen.ranking_dimen_dip3), 0);
                    iv.setLayoutParams(lp);
                    mlistImageView.add(iv);
                    addView(iv);
                }
                ImageLoader.getInstance().displayImage(mListUrls.get(index), iv,
                        ImageLoaderUtils.getCommonImageOption(), mLoadingListener);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }


    private ImageLoadingListener mLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            // Completions for URLs no longer pending, for example from data replaced by a later
            // setData, are ignored.
            if ((null != mListUrls) && (mToShowList.contains(s))) {
                if (null != bitmap) {
                    mToShowList.remove(s);
                    // Marks the bitmap as 320 dpi so the drawable scales by screen density; a 64
                    // px bitmap on a 480 dpi screen gets an intrinsic width of 96.
                    bitmap.setDensity(320);
                    BitmapDrawable bd = new BitmapDrawable(view.getResources(), bitmap);
                    ImageView iv = (ImageView) view;
                    iv.setImageDrawable(bd);
                    // The check is strict: with a budget of 200 and 150 used, a 48-wide icon shows
                    // (198 < 200) and the total becomes 198 plus the margin.
                    if (miCurIconTotalWidth + bd.getIntrinsicWidth() < miMaxWidth) {
                        view.setVisibility(VISIBLE);
                        miCurIconTotalWidth += (bd.getIntrinsicWidth() + (int) mContext.getResources().getDimension(R.dimen.ranking_dimen_dip3));
                    } else {
                        // With no callback, the icon that does not fit simply stays hidden;
                        // otherwise the whole row hides and hands off the full list.
                        if (null != mCallBack) {
                            setVisibility(GONE);
                            mCallBack.showAllTag(mListUrls);
                        }
                    }
                }
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }

        @Override
        public void onLoadingProgress(long l, long iNow) {

        }
    };

    @Override
    public void showAllTag(List<String> listTags) {
        if (null != listTags && !listTags.isEmpty()) {
            setVisibility(VISIBLE);
            setData(listTags, null);
        }
    }
}
