/*
 * Shows a floating button except while the current study tab's fragment is a StudyContentFragment
 * or a subclass of it, or while the player is full screen. Visibility is re-evaluated on app
 * start, on each tab change and on each screen-size change, each time reading the current tab from
 * the expander. Clicks on the button are received but not acted on.
 */
package com.nd.hy.android.platform.course.view.expand.plugins;

import android.view.View;
import android.widget.ImageButton;

import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.content.StudyContentFragment;
import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * 悬浮按钮
 */
public class CsFloatingPlugin extends AbsCsPlugin implements View.OnClickListener {

    private ImageButton mBtnFloating;

    public CsFloatingPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // The button is only looked up here, so mBtnFloating stays null until onCreated has run.
        mBtnFloating = findViewById(R.id.btn_floating);
        mBtnFloating.setOnClickListener(this);
    }

    @Override
    public void onStudyTabChanged(StudyTabItem item) {
        super.onStudyTabChanged(item);
        // isAssignableFrom also matches subclasses, so a tab whose fragment extends
        // StudyContentFragment hides the button too. Unlike onAppStart, there is no null check on
        // item here.
        if (StudyContentFragment.class.isAssignableFrom(item.getFragmentClazz())) {
            hide();
        } else {
            show();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        StudyTabItem item = getStudyTabItem();
        // With no current tab nothing changes. Start only ever shows the button and never hides
        // it, so on a content tab the earlier state stands.
        if (item == null) {
            return ;
        }
        if (!StudyContentFragment.class.isAssignableFrom(item.getFragmentClazz())) {
            show();
        }
    }

    @Override
    public void onPlayerScreenSizeChanged(boolean fullScreen) {
        super.onPlayerScreenSizeChanged(fullScreen);
        // Leaving full screen restores the button only for a non-content tab. On a content tab it
        // stays hidden.
        if (fullScreen) {
            hide();
        } else {
            StudyTabItem item = getStudyTabItem();
            if (item == null) {
                return ;
            }
            if (!StudyContentFragment.class.isAssignableFrom(item.getFragmentClazz())) {
                show();
            }
        }
    }

}
