package com.nd.hy.android.elearning;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** The texts an e-learning page shows, waited for as its main looper runs (the page tests share it). */
final class PageTexts {

    private PageTexts() {
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts shown on the page once they hold all those wanted. */
    static List<String> waitForText(Activity page, String... wanted) throws Exception {
        return waitForText(page, page.getWindow().getDecorView(), wanted);
    }

    /** The texts shown in the view once they hold all those wanted. */
    static List<String> waitForText(Activity page, View view, String... wanted) throws Exception {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            View screen = page.getWindow().getDecorView();
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            texts(view, shown);
            boolean all = true;
            for (String text : wanted) {
                all &= shown.contains(text);
            }
            if (all) {
                return shown;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(java.util.Arrays.toString(wanted) + " not all shown in " + shown);
    }

    /** The view is shown on the 480x800 screen that waitForText lays the page out on, with a size. */
    static void assertOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String where = view + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0 || at[0] < 0 || at[1] < 0
                || at[0] + view.getWidth() > 480 || at[1] + view.getHeight() > 800) {
            throw new AssertionError("not on screen: " + where);
        }
    }
}
