/*
 * A PtrFrameLayout that installs SDPLoadingHeader as its header and wraps its content child in a
 * FrameLayout together with a WaveView strip. Every constructor calls initView, which sets the
 * refresh mode, offset and timings, registers the header as a UI handler, then registers a
 * WaveViewUIHandler whose attach replaces the frame's indicator with a PtrTensionIndicator. In the
 * prepare state the wave offset follows the pull percent. Once loading has begun, waveStarted
 * stops that tracking unless the user is touching, and reset clears it.
 */
package com.nd.sdp.android.common.res.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.sdp.android.common.res.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.indicator.PtrTensionIndicator;

public class SDPPtrFrameLayout extends PtrFrameLayout {

    private WaveView mWaveView;
    private SDPLoadingHeader mHeader;
    /**
     * Records whatever indicator was last passed to setPtrIndicator, including the tension
     * indicator that WaveViewUIHandler.attach installs through this frame.
     */
    private PtrIndicator mSlider;
    private int mWaveHeight;

    public SDPPtrFrameLayout(Context context) {
        super(context);
        initView();
    }

    public SDPPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SDPPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        mWaveView = new WaveView(getContext());
        setPullToRefresh(true);

        mHeader = new SDPLoadingHeader(getContext());
        mHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setHeaderView(mHeader);
        addPtrUIHandler(mHeader);
        // Refresh offset, close duration and minimum loading time are passed to the base class as
        // given, with 1500 and 1000 in milliseconds.
        setOffsetToRefresh(200);
        setDurationToCloseHeader(1500);
        setLoadingMinTime(1000);

        WaveViewUIHandler waveViewUIHandler = new WaveViewUIHandler();
        waveViewUIHandler.attach(mWaveView, this);
        addPtrUIHandler(waveViewUIHandler);
    }

    @Override
    public void setPtrIndicator(PtrIndicator slider) {
        super.setPtrIndicator(slider);
        mSlider = slider;
    }

    @Override
    protected void onFinishInflate() {
        // initView has already added the header before the XML child is inflated, so the content
        // is whichever of indices 0 and 1 the header does not hold; a header at 0 gives the list
        // at 1.
        int index = indexOfChild(mHeader);
        int listIndex = index == 0 ? 1 : 0;
        View listView = getChildAt(listIndex);
        removeViewAt(listIndex);

        if (listView != null) {
            Context context = getContext();
            FrameLayout container = new FrameLayout(context);

            LayoutParams scrollViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams listViewLp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The list fills the container, and the wave view is added after it, so it draws above
            // the list's top edge with height mWaveHeight.
            container.addView(listView, listViewLp);
            addView(container, scrollViewLp);
            mWaveHeight = context.getResources().getDimensionPixelSize(R.dimen.common_ptr_wave_height);
            LayoutParams waveViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, mWaveHeight);
            container.addView(mWaveView, waveViewLp);

        }
        // Called only after the swap, so the base class sees the header and the new container as
        // its children.
        super.onFinishInflate();
    }

    private class WaveViewUIHandler implements PtrUIHandler {

        private WaveView waveView;
        /**
         * Created in attach, so attach must run before any callback uses it.
         */
        private PtrTensionIndicator waveIndicator;

        public void attach(WaveView waveView, PtrFrameLayout frameLayout) {
            this.waveView = waveView;
            this.waveIndicator = new PtrTensionIndicator();

            frameLayout.setPtrIndicator(waveIndicator);
        }

        boolean waveStarted;

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            waveStarted = false;
            waveView.reset();
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {

        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            waveView.reset();
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {

        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                       PtrIndicator ptrIndicator) {
            if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                if (!waveStarted || isUnderTouch) {
                    // The wave is centred horizontally, and its vertical offset scales with the
                    // pull: a 60 px high wave at percent 0.5 gets y = 30.
                    waveView.setOffset(waveView.getWidth() / 2, waveView.getHeight() * ptrIndicator.getCurrentPercent());
                }
            } else if (status == PtrFrameLayout.PTR_STATUS_LOADING) {
                // Once loading has started, later prepare-state moves update the wave only while
                // the user touches, until onUIReset clears the flag.
                waveStarted = true;
            }
        }
    }
}
