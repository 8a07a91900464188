/*
 * Shows the detail lines of one component, which ShowPerformActivity sends as the "strings"
 * string-list extra. The list is filled on resume from the current intent. A Skin is kept from
 * create to destroy.
 */
package com.nd.component;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.nd.android.skin.Skin;

import java.util.ArrayList;

/**
 * ShowPerformDetailActivity<br/>
 */
public class ShowPerformDetailActivity extends ListActivity {
    private static final String TAG = "ShowPerformDetailActivity";
    private Skin mSkin;

    /**
     * The adapter wraps this list itself, so onResume refills it in place rather than assigning a
     * new list.
     */
    ArrayList<String> mStrings = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSkin = Skin.create(this);
        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, R.layout.maincomponent_showperform_item,
                android.R.id.text1, mStrings);
        setListAdapter(listAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent() != null) {
            ArrayList<String> strings = getIntent().getStringArrayListExtra("strings");
            // A missing or empty extra leaves the lines already shown unchanged.
            if (strings != null && !strings.isEmpty()) {
                mStrings.clear();
                mStrings.addAll(strings);
                ((ArrayAdapter<String>) getListAdapter()).notifyDataSetChanged();
            }
        }
    }
    @Override
    protected void onDestroy() {
        mSkin.destory();
        super.onDestroy();
    }
}
