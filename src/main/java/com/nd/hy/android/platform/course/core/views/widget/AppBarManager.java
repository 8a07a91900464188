package com.nd.hy.android.platform.course.core.views.widget;

/**
 * The study screen's app bar (the player area above the tabs), collapsed and expanded by the
 * lists below it as they scroll.
 */
public interface AppBarManager {

    void collapseAppBar();

    void expandAppBar();

    /**
     * The height left to a list below the app bar, in px.
     */
    int getVisibleHeightForRecyclerViewInPx();
}
