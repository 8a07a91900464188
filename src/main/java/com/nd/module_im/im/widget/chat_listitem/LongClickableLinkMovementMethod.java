/*
 * Link movement method that adds a long press on links: a press that lands on a ClickableSpan
 * schedules the long-click listener after the system long-press timeout, and a release before then
 * cancels it so the normal link click proceeds. If the long press fired, the matching release is
 * consumed, so the link's click is not triggered as well. mLongClicked and mLongClickRunnable
 * carry this state from one event to the next.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 文字中的链接可点击；按住不放到长按时间时，交给长按监听（点击不再生效）
 */
public class LongClickableLinkMovementMethod extends LinkMovementMethod {
    private final View.OnLongClickListener mLongClickListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mLongClicked;
    private Runnable mLongClickRunnable;

    public LongClickableLinkMovementMethod(View.OnLongClickListener longClickListener) {
        mLongClickListener = longClickListener;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Reset on every press so a long click from an earlier gesture cannot swallow this
            // gesture's release.
            mLongClicked = false;
            if (findLink(widget, buffer, event) != null && mLongClickListener != null) {
                mLongClickRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mLongClicked = true;
                        mLongClickListener.onLongClick(widget);
                    }
                };
                mHandler.postDelayed(mLongClickRunnable, ViewConfiguration.getLongPressTimeout());
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mLongClickRunnable != null) {
                mHandler.removeCallbacks(mLongClickRunnable);
                mLongClickRunnable = null;
            }
            if (mLongClicked) {
                mLongClicked = false;
                return true;
            }
        }
        // All other events, including ACTION_MOVE, go to LinkMovementMethod unchanged; moving off
        // the link does not cancel a pending long click.
        return super.onTouchEvent(widget, buffer, event);
    }

    private static ClickableSpan findLink(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts view coordinates into layout coordinates: a touch at x 120 with total left
        // padding 20 and no scroll maps to 100.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        return links.length == 0 ? null : links[0];
    }
}
