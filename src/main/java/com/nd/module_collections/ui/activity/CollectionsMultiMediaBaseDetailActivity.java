package com.nd.module_collections.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.nd.module_collections.R;

/**
 * Detail page of an audio or video favorite: the content area holds the view that the subclass
 * builds for the favorite (getContentView), placed with the subclass's layout parameters; without
 * a usable favorite the page shows no content.
 */
public abstract class CollectionsMultiMediaBaseDetailActivity extends CollectionsBaseDetailActivity {

    protected abstract View getContentView();

    protected abstract FrameLayout.LayoutParams getLayoutParams();

    public abstract boolean isFavoriteAvailable();

    @Override
    public void initContentView() {
        FrameLayout baseContent = (FrameLayout) findViewById(R.id.base_content);
        View content = getContentView();
        if (content != null) {
            baseContent.addView(content, getLayoutParams());
        } else {
            setTopBarVisiable(false);
            baseContent.setVisibility(View.GONE);
        }
    }

    /** The content area, whose first child is the favorite's view. */
    public View getRootView() {
        return findViewById(R.id.base_content);
    }

    @Override
    protected int setContentViewId() {
        return 0;
    }
}
