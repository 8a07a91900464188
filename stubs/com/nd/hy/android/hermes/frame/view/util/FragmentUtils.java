package com.nd.hy.android.hermes.frame.view.util;

import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the hermes frame's fragment helper: gives a single-fragment activity its content
 * container and puts the fragment into it. A toolbar layout holds its container as a view with the id
 * {@code hms_fragment_container}.
 */
public final class FragmentUtils {

    private static final String CONTAINER_ID_NAME = "hms_fragment_container";

    private FragmentUtils() {
    }

    public static void generateContainerForActivity(FragmentActivity activity) {
        FrameLayout container = new FrameLayout(activity);
        container.setId(containerId(activity));
        activity.setContentView(container);
    }

    public static void generateContainerForToolbarActivity(FragmentActivity activity, @LayoutRes int layoutId) {
        activity.setContentView(layoutId);
    }

    public static void addFragmentToContentView(FragmentActivity activity, Fragment fragment, String tag) {
        if (fragment.isAdded()) {
            return;
        }
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId(activity), fragment, tag)
                .commitAllowingStateLoss();
    }

    private static int containerId(FragmentActivity activity) {
        int id = activity.getResources().getIdentifier(CONTAINER_ID_NAME, "id", activity.getPackageName());
        if (id == 0) {
            View content = activity.findViewById(android.R.id.content);
            return content.getId();
        }
        return id;
    }
}
