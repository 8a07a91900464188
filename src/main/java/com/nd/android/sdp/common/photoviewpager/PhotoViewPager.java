/*
 * A ViewPager that shows a list of Info items as pages, one fragment per item, each built by that
 * item's getFragment with the shared arguments and downloader. Callers set listeners, background,
 * default bitmap and flags through the setters, then call loadImages, which installs the adapter
 * and moves to the start position. The adapter copies these settings into each fragment only when
 * that fragment is created. Live fragments are tracked by position in a SparseArray that fills on
 * creation and empties on destroy. Touch handling turns some exceptions from the base pager into a
 * plain "not handled" result.
 */
package com.nd.android.sdp.common.photoviewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.sdp.common.photoviewpager.ability.IDefaultPicAble;
import com.nd.android.sdp.common.photoviewpager.ability.IPlayable;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnImageDecodeErrorListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnPictureLongClickListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnPictureLongClickListenerV2;
import com.nd.android.sdp.common.photoviewpager.callback.OnPlayEvent;
import com.nd.android.sdp.common.photoviewpager.callback.OnPreLoadListener;
import com.nd.android.sdp.common.photoviewpager.downloader.ExtraDownloader;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;

import java.util.ArrayList;

class PhotoViewPager extends ViewPager implements IDefaultPicAble {
    private ArrayList<? extends Info> images;
    private Bundle arguments;
    /**
     * Holds the start page until its fragment is built, then becomes -1 so the start transition
     * runs once only.
     */
    private int defaultPosition;
    private ExtraDownloader downloader;
    private Callback callback;
    private View background;

    private OnPictureLongClickListener pictureLongClickListener;
    private OnPictureLongClickListenerV2 pictureLongClickListenerV2;
    private OnFinishListener finishListener;
    private OnClickListener pictureClickListener;
    private IPhotoViewPagerConfiguration configuration;

    /**
     * Holds only the pages the adapter currently keeps alive, keyed by adapter position.
     */
    private SparseArray<BasePagerFragment> fragments = new SparseArray<>();
    /**
     * Passed on only when non-null, so fragments keep their own default picture otherwise.
     */
    private Bitmap defaultBitmap;
    private boolean noBgAnim;
    private boolean originDisabled;
    private OnPlayEvent playEvent;
    private OnImageDecodeErrorListener imageDecodeErrorListener;
    private OnPreLoadListener preLoadListener;

    public PhotoViewPager(Context context) {
        super(context);
        // Only a FragmentActivity context is accepted; any other context throws an
        // IllegalArgumentException with no message.
        if (!(context instanceof FragmentActivity)) {
            throw new IllegalArgumentException();
        }
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!(context instanceof FragmentActivity)) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * images must be non-null before the pager lays out, since getCount reads its size. Settings
     * should be set before this call, because pages created now copy the current field values.
     */
    public void loadImages(
            FragmentManager fragmentManager, ArrayList<? extends Info> images, Bundle arguments, int defaultPosition) {
        this.images = images;
        this.arguments = arguments;
        this.defaultPosition = defaultPosition;

        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(fragmentManager);
        setAdapter(imagePagerAdapter);

        setCurrentItem(defaultPosition);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setBackground(View background) {
        this.background = background;
    }

    public void setPictureLongClickListener(OnPictureLongClickListener pictureLongClickListener) {
        this.pictureLongClickListener = pictureLongClickListener;
    }

    public void setPictureLongClickListenerV2(OnPictureLongClickListenerV2 pictureLongClickListenerV2) {
        this.pictureLongClickListenerV2 = pictureLongClickListenerV2;
    }

    public void setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setPictureClickListener(OnClickListener pictureClickListener) {
        this.pictureClickListener = pictureClickListener;
    }

    public void setConfiguration(IPhotoViewPagerConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setDownloader(ExtraDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void setDefaultBitmap(Bitmap bitmap) {
        this.defaultBitmap = bitmap;
    }

    /**
     * One-way switch: there is no setter that turns the flag off again.
     */
    public void enableNoBgAnim() {
        this.noBgAnim = true;
    }

    public void setOriginDisabled(boolean disableOrigin) {
        this.originDisabled = disableOrigin;
    }

    public void setPlayEvent(OnPlayEvent playEvent) {
        this.playEvent = playEvent;
    }

    public void setImageDecodeErrorListener(OnImageDecodeErrorListener imageDecodeErrorListener) {
        this.imageDecodeErrorListener = imageDecodeErrorListener;
    }

    /**
     * Returns null for any position whose fragment has not been created or has already been
     * destroyed.
     */
    public BasePagerFragment getFragment(int position) {
        return fragments.get(position);
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages, so getItem
         * runs again and re-reads the current settings.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to getCount() - 1, so images must not shrink between a count
            // and a fetch.
            Info info = images.get(position);
            BasePagerFragment fragment = info.getFragment(arguments, downloader);
            fragments.put(position, fragment);
            fragment.setBg(background);
            fragment.setNoBgAnim(noBgAnim);
            fragment.setOnFinishListener(finishListener);
            fragment.setCallback(callback);
            fragment.setOnPictureClickListener(pictureClickListener);
            fragment.setOnPictureLongClickListener(pictureLongClickListener);
            fragment.setOnPictureLongClickListenerV2(pictureLongClickListenerV2);
            fragment.setConfiguration(configuration);
            fragment.setOnPreLoadListener(preLoadListener);
            fragment.setOnImageDecodeErrorListener(imageDecodeErrorListener);
            fragment.disableOrigin(originDisabled);

            // Example: with defaultPosition 3, page 3's first creation starts the transition and
            // sets -1. When page 3 is rebuilt after the user scrolls away, 3 no longer matches, so
            // the transition does not run again.
            if (position == defaultPosition) {
                fragment.startDefaultTransition();
                defaultPosition = -1;
            }

            // Only fragments that take a default picture get it, and only when one was supplied.
            if (fragment instanceof IDefaultPicAble && defaultBitmap != null) {
                ((IDefaultPicAble) fragment).setDefaultBitmap(defaultBitmap);
            }

            // The play callback goes only to fragments that can play, and may be null.
            if (fragment instanceof IPlayable) {
                ((IPlayable) fragment).setOnPlayEvent(playEvent);
            }

            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Dropping the entry after the base class destroys the page keeps getFragment from
            // handing out a destroyed fragment.
            fragments.remove(position);
        }

        @Override
        public int getCount() {
            return images.size();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The base pager's IllegalArgumentException and ArrayIndexOutOfBoundsException are
        // absorbed. Returning false leaves the event with the children instead of failing the
        // whole gesture.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Catches every Exception here, not just the two above, and reports the event as unhandled
        // after printing the trace.
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Like the other settings, this reaches only fragments created after the call.
     */
    public void setPreLoadListener(OnPreLoadListener preLoadListener) {
        this.preLoadListener = preLoadListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
