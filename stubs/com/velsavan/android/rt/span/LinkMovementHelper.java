/*
 * Stand-in for the rich text library's link movement method (com.velsavan.android.rt.span): links
 * are clicked as with LinkMovementMethod, and a view that is a LinkHitState learns whether the
 * touch was on a link.
 */
package com.velsavan.android.rt.span;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.velsavan.android.richtext.log.LinkHitState;

/**
 * Before the platform LinkMovementMethod handles a touch, a view that implements LinkHitState is
 * told on ACTION_DOWN and ACTION_UP whether the touched character carries a ClickableSpan.
 */
public class LinkMovementHelper extends LinkMovementMethod {
    private static LinkMovementHelper instance;

    public static LinkMovementHelper getInstance() {
        if (instance == null) {
            instance = new LinkMovementHelper();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (widget instanceof LinkHitState
                && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)) {
            ((LinkHitState) widget).setLinkHit(isOnLink(widget, buffer, event));
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private static boolean isOnLink(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        return buffer.getSpans(off, off, ClickableSpan.class).length > 0;
    }
}
