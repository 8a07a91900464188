/*
 * Builds a vertical layout in code: a single-line keyword box on top and, below it, a container
 * that holds the search fragment. The fragment is attached synchronously before the text listener
 * is registered. After that, every edit sends the trimmed keyword to the fragment's search. Both
 * the fragment and the keyword box are exposed through getters.
 */
package com.nd.module_collections.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.fragment.CollectionsSearchFragment;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

/**
 * Search of the favorites by keyword: what is typed goes to a CollectionsSearchFragment, which
 * shows the matching favorites.
 */
public class CollectionsSearchActivity extends CommonBaseCompatActivity {

    private CollectionsSearchFragment mSearchFragment;
    private EditText mEtKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.collections_search);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mEtKeyword = new EditText(this);
        mEtKeyword.setSingleLine(true);
        mEtKeyword.setHint(R.string.collections_search);
        root.addView(mEtKeyword, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        // A height of 0 with weight 1 gives the container all the height left under the keyword
        // box.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        mSearchFragment = CollectionsSearchFragment.newInstance();
        // commitNow attaches the fragment before the listener below exists, so the first keystroke
        // cannot reach a fragment that is not yet added.
        getSupportFragmentManager().beginTransaction().replace(content.getId(), mSearchFragment).commitNow();
        mEtKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, deletions included. For example, "  ab " searches "ab".
                // Text made only of spaces, or cleared text, searches the empty string.
                mSearchFragment.search(s.toString().trim());
            }
        });
    }

    public CollectionsSearchFragment getSearchFragment() {
        return mSearchFragment;
    }

    public EditText getKeywordView() {
        return mEtKeyword;
    }
}
