/*
 * A pull-to-refresh header that shows an NdLoading indicator inside a strip of fixed height and
 * reacts to the PtrFrameLayout callbacks. Movement of the header makes the indicator visible. When
 * loading starts, a spring moves it to the vertical centre. On completion it shrinks away over 800
 * ms, and on reset it is hidden with its top margin set to zero. mIsComplete is set on completion
 * and cleared on reset, so position changes while the header closes after a finished refresh do
 * not show the indicator again.
 */
package com.nd.sdp.android.common.res.widget.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.nd.sdp.android.common.res.R;
import com.nd.sdp.android.common.res.widget.NdLoading;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class SDPLoadingHeader extends FrameLayout implements PtrUIHandler {

    /**
     * Static, so each constructor overwrites it from the dimension resource and all instances
     * share the last value read; onMeasure forces the header to this height.
     */
    private static int HEADER_HEIGHT;
    private final NdLoading mNdLoading;
    /**
     * Applied only in the constructor; onUIReset sets the margin to 0 and nothing restores this
     * value, so later refreshes start from a margin of 0.
     */
    private final int START_TOP_MARGIN;

    private boolean mIsComplete;

    public SDPLoadingHeader(Context context) {
        super(context);
        setBackgroundColor(ContextCompat.getColor(context, R.color.common_ptr_background));
        mNdLoading = new NdLoading(context);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        HEADER_HEIGHT = context.getResources().getDimensionPixelSize(R.dimen.common_ptr_header_height);
        START_TOP_MARGIN = context.getResources().getDimensionPixelSize(R.dimen.common_ptr_start_top_margin);
        lp.topMargin = START_TOP_MARGIN;
        addView(mNdLoading, lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored: the height is always HEADER_HEIGHT plus vertical
        // padding, measured EXACTLY, while the width spec passes through unchanged.
        int measureSpec = MeasureSpec.makeMeasureSpec(HEADER_HEIGHT + getPaddingTop() + getPaddingBottom(),
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, measureSpec);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        MarginLayoutParams mlp = (MarginLayoutParams) mNdLoading.getLayoutParams();
        mlp.topMargin = 0;
        mNdLoading.requestLayout();
        // Stays hidden until the next onUIPositionChange makes it visible again.
        mNdLoading.setVisibility(View.GONE);
        mIsComplete = false;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mNdLoading.startLoading();

        //Loading 条由原始位置移到中心
        final int topMargin = (getHeight() - mNdLoading.getHeight()) / 2;
        // A new spring system and spring are built on every refresh start; the spring's value is
        // the fraction of the centring margin already reached.
        SpringSystem mSpringSystem = SpringSystem.create();
        Spring spring = mSpringSystem.createSpring();
        spring.setSpringConfig(SpringConfig.fromBouncinessAndSpeed(20, 5));

        MarginLayoutParams mlp = (MarginLayoutParams) mNdLoading.getLayoutParams();
        // Starts the spring at the current fraction so the motion continues from where the
        // indicator sits; a margin of 0 starts at 0, and the float cast keeps the division from
        // truncating.
        spring.setCurrentValue((float) mlp.topMargin / topMargin);
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);
                double percent = spring.getCurrentValue();
                MarginLayoutParams mlp = (MarginLayoutParams) mNdLoading.getLayoutParams();
                // topMargin is half the header's free height, so a 120px header and a 40px
                // indicator give 40. It is scaled by the spring value.
                mlp.topMargin = (int) (topMargin * percent);
                mNdLoading.requestLayout();
            }
        });
        // Setting the end value sets the spring moving toward 1, which is a margin of exactly
        // topMargin; each update runs the listener above.
        spring.setEndValue(1);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mIsComplete = true;
        // Shrinks to zero scale with deceleration over 800 ms. At the end it hides the view and
        // restores scale 1, so the next refresh shows it at full size.
        mNdLoading.animate().scaleX(0).scaleY(0).setInterpolator(new DecelerateInterpolator())
                .setDuration(800).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mNdLoading.setVisibility(View.GONE);
                mNdLoading.setScaleX(1f);
                mNdLoading.setScaleY(1f);
            }
        }).start();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                   PtrIndicator ptrIndicator) {
        // The indicator is shown only while no refresh has completed since the last reset, which
        // keeps it hidden while the header closes.
        if (!mIsComplete && mNdLoading.getVisibility() == View.GONE) {
            mNdLoading.setVisibility(View.VISIBLE);
        }
    }
}
