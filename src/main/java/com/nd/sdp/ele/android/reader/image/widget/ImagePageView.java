/*
 * One page of an image reader: a PhotoView filled by Glide, plus loading and retry views that the
 * load callbacks switch between. All pages share a static zoom level and a static list of weakly
 * held listeners. When the page the user last touched changes its zoom, the new scale is clamped
 * to 1..5, stored, and pushed to the other registered pages, and every freshly loaded bitmap
 * starts at that shared scale. Pages register when created and unregister on detach, when their
 * Glide request is also cleared.
 */
package com.nd.sdp.ele.android.reader.image.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nd.sdp.ele.android.reader.core.NotificationService;
import com.nd.sdp.ele.android.reader.image.R;
import com.nd.sdp.ele.android.reader.image.widget.listener.OnPageViewScaleListener;
import com.nd.sdp.ele.android.reader.image.widget.photoview.PhotoView;
import com.nd.sdp.ele.android.reader.image.widget.photoview.PhotoViewAttacher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImagePageView extends FrameLayout
        implements OnPageViewScaleListener, PhotoViewAttacher.OnMatrixChangedListener {

    protected PhotoView mPhotoView;
    protected View mLoadingView;
    protected View mRetryView;
    protected int mPosition;
    protected String mUri;
    protected SimpleTarget<Bitmap> mSimpleTarget;
    protected String mAppId;
    /**
     * Integer width of the last display rectangle seen, and zero before the first matrix change.
     * The first change only records it and does not broadcast.
     */
    int lastWidth;

    /**
     * Shared zoom applied to new bitmaps and sent to other pages. onMatrixChanged keeps it within
     * 1..5, and resetPageViewScale sets it back to 1.
     */
    private static float pageViewScale = 1f;

    /**
     * Static registry of pages. Weak references let a page that was never detached still be
     * collected.
     */
    private static List<WeakReference<OnPageViewScaleListener>> listener =
            new ArrayList<WeakReference<OnPageViewScaleListener>>();
    /**
     * Position of the page that last saw a touch in onInterceptTouchEvent. Only that page
     * broadcasts its scale, so pages rescaled by a broadcast do not echo it back.
     */
    private static int currentPosition;
    protected boolean mFitWidth;

    /**
     * This constructor does not call createView, so the photo, loading and retry views stay null.
     */
    public ImagePageView(final Context context) {
        super(context);
    }

    public ImagePageView(final Context context, boolean fitWidth) {
        super(context);
        mFitWidth = fitWidth;
        createView(context);
    }

    private void createView(final Context context) {
        // Clears any existing children before inflating the layout into this frame.
        removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.hy_rd_image_page_view, this, true);
        mPhotoView = (PhotoView) view.findViewById(R.id.pv_image);
        mPhotoView.setFitWidth(mFitWidth);
        if (Build.VERSION.SDK_INT >= 11){
            // 使用软件绘制
            mPhotoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mLoadingView = view.findViewById(R.id.ll_loading);
        mRetryView = view.findViewById(R.id.tv_reload);
        mSimpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, final GlideAnimation glideAnimation) {
                showBitmap(resource, glideAnimation);
            }

            public void showBitmap(final Bitmap resource, final GlideAnimation<? super Bitmap> glideAnimation) {
                mLoadingView.setVisibility(View.GONE);
                mPhotoView.setVisibility(View.VISIBLE);
                mPhotoView.setImageBitmap(resource);
                // Applies the shared scale 80 ms later through the view's queue, so a newly loaded
                // page matches the zoom of the others.
                mPhotoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPhotoView.setScale(pageViewScale);
                        mPhotoView.postInvalidate();
                    }
                }, 80);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // Drops the previous bitmap so the page does not show an old image while the new
                // one loads.
                mPhotoView.setImageBitmap(null);
                mLoadingView.setVisibility(View.VISIBLE);
                mRetryView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // Shows the retry view, whose click runs loadImage again with the same mUri.
                mPhotoView.setImageBitmap(null);
                mLoadingView.setVisibility(View.GONE);
                mRetryView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
                // Hides all three views when Glide clears the request, for example on detach.
                mPhotoView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mRetryView.setVisibility(View.GONE);
            }

        };
        // This limit of 5 matches the upper clamp in onMatrixChanged.
        mPhotoView.setMaximumScale(5);
        mPhotoView.setOnMatrixChangeListener(this);
        mRetryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                loadImage();
            }
        });

        addPageViewScaleListener();

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (NotificationService.get(mAppId) != null) {
                    NotificationService.get(mAppId).onGestureSingleTapUp(null);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When the parent is a tap listener, such as HackyViewPager, taps on the photo reach it so
        // edge taps turn pages.
        if (getParent() instanceof PhotoViewAttacher.OnViewTapListener) {
            mPhotoView.setOnViewTapListener((PhotoViewAttacher.OnViewTapListener) getParent());
        }
    }

    public void setImageUri(final int position, final String imageUri) {
        String uri = imageUri;
        if (!imageUri.startsWith("http://") && !imageUri.startsWith("https://")
                && !imageUri.startsWith("file://")) {
            uri = "file://" + imageUri;
        }

        mPosition = position;
        mUri = uri;

        loadImage();
    }

    private void loadImage() {
        // Every load goes into the same target, so that target's callbacks drive the loading,
        // retry and image views.
        Glide.with(getContext())
                .load(mUri)
                .asBitmap()
                .into(mSimpleTarget);
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    @Override
    public void onMatrixChanged(RectF rectF) {
        // Pages other than the last touched one ignore their own matrix changes.
        if (ImagePageView.currentPosition != mPosition) {
        	return ;
        }
        float scale = rectF.width();
        // The integer width is used only to detect a change. Sub-pixel changes do not trigger a
        // broadcast.
        if (lastWidth != (int) scale) {
            if (lastWidth == 0) {
                lastWidth = (int) scale;
            } else {
                lastWidth = (int) scale;
                // The new width is divided by the base width, which is the display width divided
                // by the current scale. For example, 2000 / (2000 / 2) gives 2.
                scale = rectF.width() / (int) (mPhotoView.getDisplayRect().width() / mPhotoView.getScale());
                pageViewScale = scale;
                // For example, 6.3 becomes 5 and 0.8 becomes 1.
                if (pageViewScale > 5) {
                    pageViewScale = 5;
                } else if(pageViewScale < 1){
                    pageViewScale = 1;
                }
                if (NotificationService.get(mAppId) != null) {
                    NotificationService.get(mAppId).onScale();
                }
                // The sender's own position is passed, so its onScale skips it.
                notifyScale(pageViewScale);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removePageViewScaleListener();
        // Clearing the request stops Glide callbacks from touching a detached page.
        Glide.clear(mSimpleTarget);
    }

    public static void resetPageViewScale(){
        pageViewScale = 1f;
    }

    /**
     * Adds this page only if no live entry already points to it. Entries whose referents were
     * collected stay in the list.
     */
    private synchronized void addPageViewScaleListener() {
        for (WeakReference<OnPageViewScaleListener> l : listener) {
            if (l.get() != null && l.get() == this) {
                return;
            }
        }
        listener.add(new WeakReference<OnPageViewScaleListener>(this));
    }

    /**
     * Removes only the first entry pointing to this page. Entries with cleared references are not
     * pruned here.
     */
    private synchronized void removePageViewScaleListener() {
        Iterator<WeakReference<OnPageViewScaleListener>> iter = listener.iterator();
        while (iter.hasNext()) {
            WeakReference<OnPageViewScaleListener> l = iter.next();
            if (l.get() != null && l.get() == this) {
                iter.remove();
                return;
            }
        }
    }

    /**
     * Visits every live entry, including the sender, which ignores the call because the position
     * matches.
     */
    private synchronized void notifyScale(float scale) {
        for (WeakReference<OnPageViewScaleListener> l : listener) {
            OnPageViewScaleListener scaleListener = l.get();
            if (scaleListener != null) {
                scaleListener.onScale(this.mPosition, scale);
            }
        }
    }

    @Override
    public void onScale(int pos, float scale) {
        // Any page at a different position takes the scale. A page sharing the sender's position
        // does not.
        if (mPosition != pos) {
            mPhotoView.setScale(scale);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Marks this page as current before normal interception, so its zoom changes become the
        // ones broadcast.
        currentPosition = mPosition;
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Only updates the field. The PhotoView got its fit-width flag in createView, during
     * construction.
     */
    public void setFitWidth(boolean fitWidth) {
        mFitWidth = fitWidth;
    }
}
