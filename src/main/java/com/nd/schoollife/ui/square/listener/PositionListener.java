package com.nd.schoollife.ui.square.listener;

import android.view.View;

/**
 * Told which list item (its position and view) the comment panel was opened for, so the list can
 * scroll it into sight.
 */
public interface PositionListener {
    void onPositionListener(int position, View view);
}
