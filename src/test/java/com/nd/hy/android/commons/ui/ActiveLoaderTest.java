/*
 * Checks ActiveLoader under Robolectric. loading puts a loader view next to the target inside the
 * target's parent, hides the target and shows the message, and recovery swaps the visibility back.
 * In the second test the main looper is drained only after recovery, and the target must still end
 * up visible with the loader hidden.
 */
package com.nd.hy.android.commons.ui;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ActiveLoaderTest {

    @Test
    public void loadingSwapsTargetForInflatedLoaderAndRecoveryBringsItBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        View target = new View(activity);
        container.addView(target);
        activity.setContentView(container);

        ActiveLoader loader = new ActiveLoader(target);
        loader.loading("wait");
        // Drains the main looper before the asserts, so any work loading posted there has run.
        ShadowLooper.idleMainLooper();

        assertEquals(2, container.getChildCount());
        // Index 1: the loader is placed after the target, which was the container's only child.
        View inflated = container.getChildAt(1);
        assertEquals(View.GONE, target.getVisibility());
        assertEquals(View.VISIBLE, inflated.getVisibility());
        assertEquals("wait", ((TextView) inflated.findViewById(R.id.tv_loader_message)).getText().toString());
        assertEquals(0x7f0d12d7, R.id.tv_loader_message);

        loader.recovery();
        assertEquals(View.VISIBLE, target.getVisibility());
        assertEquals(View.GONE, inflated.getVisibility());
    }

    @Test
    public void recoveryRightAfterLoadingKeepsTheTargetShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        View target = new View(activity);
        container.addView(target);
        activity.setContentView(container);

        ActiveLoader loader = new ActiveLoader(target);
        loader.loading("wait");
        loader.recovery();
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, target.getVisibility());
        // The loader view is still added at index 1, but it stays hidden because recovery came
        // before the looper ran.
        assertEquals(View.GONE, container.getChildAt(1).getVisibility());
    }
}
