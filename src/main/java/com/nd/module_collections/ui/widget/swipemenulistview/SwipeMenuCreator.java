package com.nd.module_collections.ui.widget.swipemenulistview;

/**
 * Fills the menu that a list row shows when swiped.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
