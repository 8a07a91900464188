/*
 * Shows a static grid layout with an options menu whose two items, item1 and item2, are consumed
 * without any action.
 */
package com.nd.module_collections.ui.activity.sonar.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridLayout;

import com.nd.module_collections.R;

public class CollectionsMainActivityForSonar extends Activity {
    @TargetApi(21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_main_sonar);
        // Forces a fresh layout pass on the grid right after the content is set.
        GridLayout layout = (GridLayout) findViewById(R.id.grid_layout);
        layout.requestLayout();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.collections_activity_main_sonar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returning true marks item1 and item2 as handled, so they never reach the default
        // handling; all other items go to super.
        if (id == R.id.item1) {
            return true;
        }

        if(id == R.id.item2) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
