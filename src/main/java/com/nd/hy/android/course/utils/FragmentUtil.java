/*
 * Gives an Activity a fragment container, either by inflating a prepared layout or by creating a
 * full-screen FrameLayout with the id ele_vw_container. It then places a fragment into that id.
 * addFragmentToContentView needs a view with that id already in the content view, so one of the
 * container methods must run first.
 */
package com.nd.hy.android.course.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hy.android.course.R;

/**
 * Description:一般用Activity中初始化Widget
 */
public class FragmentUtil {

    /**
     * Private so the class is used only through its static methods.
     */
    private FragmentUtil() {
        
    }

    /**
     * 在有Toolbar支持的Activity中设置Fragment容器布局
     */
    public static void generateContainerForToolbarActivity(Activity activity) {
        View root = activity.getLayoutInflater().inflate(R.layout.course_activity_single_fragment, null, false);
        activity.setContentView(root);
    }

    /**
     * 在最普通的没有Toolbar的Activity中让Fragment容器铺满整个Activity
     */
    public static void generateContainerForActivity(Activity activity) {
        FrameLayout fl = new FrameLayout(activity);
        fl.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        fl.setId(R.id.ele_vw_container);
        activity.setContentView(fl);
    }

    /**
     * 把fragment添加到Id = ele_vw_container的根布局下
     *
     * @param fragment 待添加当fragment
     * @param tag fragment Tag
     */
    public static void addFragmentToContentView(FragmentActivity fragmentActivity, Fragment fragment, String tag) {
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A fragment that is already added is only shown again, because the FragmentManager
        // rejects adding the same instance twice.
        if (!fragment.isAdded()) {
            ft.add(R.id.ele_vw_container, fragment, tag);
        } else {
            ft.show(fragment);
        }
        ft.commit();
    }

}
