package com.nd.smartcan.stubserver;

import android.app.Activity;
import android.view.View;

/** What the components' page tests share: a page laid out on a 480x800 screen. */
public final class Screen {
    private Screen() {
    }

    /** Lays the page out on a 480x800 screen. */
    public static void layOut(Activity page) {
        View screen = page.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
    }
}
