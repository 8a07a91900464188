/*
 * Cancels any action mode it is given by returning false from creation and preparation, so a text
 * field using it shows no selection menu; item clicks are not handled.
 */
package com.nd.hy.android.problem.patterns.view.quiz.input;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Keeps an answer field's text-selection menu (copy, paste...) from opening.
 */
public class NoSelectionActionMode implements ActionMode.Callback {

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
