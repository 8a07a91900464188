/*
 * Inflates widget_simple_header into itself and keeps its three TextViews. The side views start
 * hidden, and bindLeftView or bindRightView sets their icon, text and click listener and decides
 * whether they show. The title is set through setCenterText.
 */
package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 通用头部: a title bar with a left button, a centred title and a right button. A side button shows
 * an icon, a text or both; it is hidden until bound.
 */
public class SimpleHeader extends RelativeLayout {

    private TextView mLeftView;
    private TextView mCenterView;
    private TextView mRightView;

    public SimpleHeader(Context context) {
        this(context, null);
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the layout's views become children of this header, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.widget_simple_header, this, true);
        mLeftView = (TextView) findViewById(R.id.tv_header_left);
        mCenterView = (TextView) findViewById(R.id.tv_header_center);
        mRightView = (TextView) findViewById(R.id.tv_header_right);
        mLeftView.setVisibility(GONE);
        mRightView.setVisibility(GONE);
    }

    public void bindLeftView(int iconRes, String text, View.OnClickListener listener) {
        bind(mLeftView, iconRes, text, listener);
    }

    public void bindRightView(int iconRes, String text, View.OnClickListener listener) {
        bind(mRightView, iconRes, text, listener);
    }

    private static void bind(TextView view, int iconRes, String text, View.OnClickListener listener) {
        // Puts the icon left of the text; an iconRes of 0 removes any icon.
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        // A null or empty text is shown as "".
        view.setText(TextUtils.isEmpty(text) ? "" : text);
        view.setOnClickListener(listener);
        // Hidden only when there is neither an icon nor a text, e.g. bind(view, 0, "", listener)
        // stays GONE even with a listener.
        view.setVisibility(iconRes == 0 && TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setCenterText(CharSequence text) {
        mCenterView.setText(text);
    }

    public void setCenterText(int resId) {
        mCenterView.setText(resId);
    }

    public TextView getLeftView() {
        return mLeftView;
    }

    public TextView getCenterView() {
        return mCenterView;
    }

    public TextView getRightView() {
        return mRightView;
    }
}
