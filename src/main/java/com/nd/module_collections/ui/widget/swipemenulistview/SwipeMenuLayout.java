/*
 * Builds a swipeable row from a content view and a SwipeMenu: each menu item becomes an image
 * button in a horizontal strip pinned to the right and hidden behind the content. openMenu shows
 * the strip and slides the content left by the strip's width, and closeMenu undoes both. Tapping
 * any button reports the row, the menu and the button index to the listener, then closes the row.
 * The open flag and the position are only stored for callers.
 */
package com.nd.module_collections.ui.widget.swipemenulistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One list row: the row's own view (getContentView) over the buttons of its swipe menu, which
 * show at the right end when the row is swiped open.
 */
public class SwipeMenuLayout extends FrameLayout {

    /** Told which button of which row was tapped. */
    public interface OnMenuItemClickListener {
        void onItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
    }

    private final View mContentView;
    private final LinearLayout mMenuView;
    private final SwipeMenu mMenu;
    /**
     * Set from outside through setPosition; nothing in this class reads it.
     */
    private int mPosition;
    private boolean mOpen;

    public SwipeMenuLayout(View contentView, SwipeMenu menu, final OnMenuItemClickListener listener) {
        super(contentView.getContext());
        mContentView = contentView;
        mMenu = menu;
        mMenuView = new LinearLayout(getContext());
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        int index = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            ImageView button = new ImageView(getContext());
            button.setImageDrawable(item.getIcon());
            if (item.getBackground() != null) {
                button.setBackground(item.getBackground());
            }
            button.setScaleType(ImageView.ScaleType.CENTER);
            // Each click listener keeps its own copy of the index, while index goes on counting
            // for the next button.
            final int itemIndex = index++;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(SwipeMenuLayout.this, mMenu, itemIndex);
                    }
                    // Closing after the listener is told means the row snaps shut even when the
                    // listener does nothing.
                    closeMenu();
                }
            });
            // Uses the item's width at build time; a later setWidth changes getMenuWidth but not
            // this button.
            mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
        mMenuView.setVisibility(GONE);
        // The strip is added first, so the content view added after it draws on top of it in the
        // FrameLayout.
        addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public View getContentView() {
        return mContentView;
    }

    public SwipeMenu getMenu() {
        return mMenu;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public boolean isOpen() {
        return mOpen;
    }

    /** Width of all menu buttons together. */
    public int getMenuWidth() {
        int width = 0;
        for (SwipeMenuItem item : mMenu.getMenuItems()) {
            width += item.getWidth();
        }
        return width;
    }

    public void openMenu() {
        mOpen = true;
        mMenuView.setVisibility(VISIBLE);
        // Example: items of 180 and 120 pixels give a width of 300, so the content moves to -300
        // and uncovers the whole strip.
        mContentView.setTranslationX(-getMenuWidth());
    }

    public void closeMenu() {
        mOpen = false;
        mContentView.setTranslationX(0);
        mMenuView.setVisibility(GONE);
    }
}
