/*
 * Records tips with addHighLight, and on show lays a translucent black FrameLayout over the
 * activity's content view with one inflated tip layout per target. show measures each target
 * relative to the content view and asks the tip's callback for margins. remove detaches the layer.
 * Targets should already be laid out before show, or their positions and sizes read as zero.
 */
package com.nd.module_cloudalbum.ui.widget.HighLight;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导高亮: a dimmed layer over the activity's content with tip layouts placed by the views
 * they point at. Each tip's place comes from its OnPosCallback, given the target's bounds in the
 * layer; a click on a tip with an OnViewClickLintener calls it.
 */
public class HighLight {

    public interface OnPosCallback {
        /**
         * rightMargin and bottomMargin are the distances from the target's right and bottom edges
         * to the content view's edges, and rectF is the target's bounds in the layer. The callback
         * fills marginInfo, whose values become the tip's layout margins.
         */
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface OnViewClickLintener {
        void click();
    }

    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    private static class Tip {
        View target;
        int layoutId;
        OnPosCallback posCallback;
        OnViewClickLintener clickListener;
    }

    private final Activity mActivity;
    private final List<Tip> mTips = new ArrayList<>();
    /**
     * The shown layer. It is null before show and after remove, and that null check is what stops
     * show from adding a second layer.
     */
    private FrameLayout mLayer;

    public HighLight(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns this for chaining. Tips are placed in the order added, so later ones draw above
     * earlier ones.
     */
    public HighLight addHighLight(View target, int layoutId, OnPosCallback posCallback, OnViewClickLintener clickListener) {
        Tip tip = new Tip();
        tip.target = target;
        tip.layoutId = layoutId;
        tip.posCallback = posCallback;
        tip.clickListener = clickListener;
        mTips.add(tip);
        return this;
    }

    public void show() {
        if (mLayer != null) {
            return;
        }
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        mLayer = new FrameLayout(mActivity);
        mLayer.setBackgroundColor(Color.argb(0xaa, 0, 0, 0));
        // Clickable, so touches on the dim area are consumed by the layer and do not reach the
        // views beneath.
        mLayer.setClickable(true);
        int[] layerLocation = new int[2];
        content.getLocationInWindow(layerLocation);
        for (final Tip tip : mTips) {
            int[] location = new int[2];
            tip.target.getLocationInWindow(location);
            // Subtracting the content view's window position turns window coordinates into layer
            // coordinates: a target at window (40, 300) with content at (0, 75) gets left 40 and
            // top 225.
            float left = location[0] - layerLocation[0];
            float top = location[1] - layerLocation[1];
            RectF rect = new RectF(left, top, left + tip.target.getWidth(), top + tip.target.getHeight());
            MarginInfo marginInfo = new MarginInfo();
            // Without a callback every margin stays 0 and the tip sits at the layer's top-left.
            if (tip.posCallback != null) {
                tip.posCallback.getPos(content.getWidth() - rect.right, content.getHeight() - rect.bottom, rect, marginInfo);
            }
            // Inflated against the layer without attaching; the root's own layout params are
            // replaced by the wrap_content params built below.
            View view = LayoutInflater.from(mActivity).inflate(tip.layoutId, mLayer, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are truncated to whole pixels, so 12.7 becomes 12.
            params.leftMargin = (int) marginInfo.leftMargin;
            params.topMargin = (int) marginInfo.topMargin;
            params.rightMargin = (int) marginInfo.rightMargin;
            params.bottomMargin = (int) marginInfo.bottomMargin;
            if (tip.clickListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tip.clickListener.click();
                    }
                });
            }
            mLayer.addView(view, params);
        }
        content.addView(mLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        if (mLayer != null && mLayer.getParent() != null) {
            ((ViewGroup) mLayer.getParent()).removeView(mLayer);
        }
        // Clearing the field lets a later show build a new layer from the tips recorded so far.
        mLayer = null;
    }
}
