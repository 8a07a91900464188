/*
 * Sets up an activity's content view as a fragment container, then adds or shows a fragment in it.
 * addFragmentToContentView puts fragments into the view with id ele_vw_container, so the content
 * view must contain that id before it is called.
 */
package com.nd.hy.android.elearning.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hy.android.elearning.R;

public class FragmentUtil {
    private FragmentUtil() {
    }

    /**
     * 为带Toolbar的Activity生成对应的容器
     *
     * @param activity 目标Activity
     */
    public static void generateContainerForToolbarActivity(Activity activity) {
        // Inflating with a null parent and attachToRoot false leaves the root's layout_ attributes
        // unresolved during inflation.
        View root = activity.getLayoutInflater().inflate(R.layout.ele_activity_single_fragment_with_toolbar, null, false);
        activity.setContentView(root);
    }

    public static void generateContainerForActivity(Activity activity) {
        FrameLayout frameLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(params);
        // This id must match the one addFragmentToContentView uses as its container.
        frameLayout.setId(R.id.ele_vw_container);
        activity.setContentView(frameLayout);
    }

    /**
     * 为容器中显示fragment
     *
     * @param fragment 要显示的fragment
     */
    public static void addFragmentToContentView(FragmentActivity activity, Fragment fragment, String tag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fragment that is already added is only shown, so repeated calls do not add it twice.
        // commit() throws if the activity's state has already been saved.
        if (!fragment.isAdded()) {
            transaction.add(R.id.ele_vw_container, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }
}
