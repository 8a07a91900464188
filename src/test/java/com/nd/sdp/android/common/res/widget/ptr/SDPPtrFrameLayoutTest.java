/*
 * Builds a page around SDPPtrFrameLayout in code, with a ListView child, and drives a pull-down
 * with synthesized touch events. The handler always allows a refresh and counts the calls to
 * onRefreshBegin. The top margin of the header's loading child is read before the pull and after
 * the release to check where the spring moved it.
 */
package com.nd.sdp.android.common.res.widget.ptr;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page holding SDPPtrFrameLayout around a list: pulled down past the refresh offset, its
 * SDPLoadingHeader's spring moves the loading indicator down and the page's refresh is called.
 */
@RunWith(RobolectricTestRunner.class)
public class SDPPtrFrameLayoutTest {

    /**
     * Sends one single-pointer event at x 100 and the given y, with its down time and event time
     * both set to now, and then recycles it.
     */
    private static void touch(View v, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 100, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void pullDownRunsTheHeaderSpringAndRefreshes() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        SDPPtrFrameLayout ptr = new SDPPtrFrameLayout(page);
        ptr.addView(new ListView(page), new ViewGroup.LayoutParams(-1, -1));
        // The layout is built in code, not inflated, so onFinishInflate is called by hand to let
        // it take up its header and content.
        ptr.onFinishInflate();
        page.setContentView(ptr);
        final int[] refreshes = {0};
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshes[0]++;
            }
        });
        // Idling runs the first layout, so the header and its child have sizes and margins before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();

        SDPLoadingHeader header = (SDPLoadingHeader) ptr.getHeaderView();
        View loading = header.getChildAt(0);
        int startMargin = ((ViewGroup.MarginLayoutParams) loading.getLayoutParams()).topMargin;
        touch(ptr, MotionEvent.ACTION_DOWN, 10);
        // Moves in 20-pixel steps from y 30 up to 1190; 30 plus a multiple of 20 never equals
        // 1200, so the release below is the first event at 1200.
        for (int y = 30; y <= 1200; y += 20) {
            touch(ptr, MotionEvent.ACTION_MOVE, y);
        }
        assertEquals(View.VISIBLE, loading.getVisibility());
        touch(ptr, MotionEvent.ACTION_UP, 1200);
        // Two seconds of looper time let the release scroll and the header spring run to their
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(1, refreshes[0]);
        assertTrue(ptr.isRefreshing());
        // For example, a header 120 high with a loading view 40 high gives a centred margin of 40.
        // The margin must end within 2 pixels of that value, and centred must lie below the
        // starting margin.
        int centred = (header.getHeight() - loading.getHeight()) / 2;
        int margin = ((ViewGroup.MarginLayoutParams) loading.getLayoutParams()).topMargin;
        assertTrue("margin " + margin + " centred " + centred, centred > startMargin && Math.abs(margin - centred) <= 2);
    }
}
