/*
 * Activity that shows a SearchTagView backed by an EleSearchCategoryAdapter with all rows shown.
 * It registers itself as the tag-load listener and sets an empty selection listener. Finally it
 * asks the view to load tags for a fixed custom type. Both load callbacks do nothing.
 */
package com.nd.hy.android.search.tag.view;

import android.app.Activity;
import android.os.Bundle;

import com.nd.hy.android.search.tag.R;
import com.nd.hy.android.search.tag.view.adapter.EleSearchCategoryAdapter;
import com.nd.hy.android.search.tag.view.widget.SearchTagView;

import java.util.List;

public class TestActivity extends Activity implements SearchTagView.OnLoadTagListener {

    EleSearchCategoryAdapter adapter;
    private SearchTagView testStv;
    private static String CUSTOM_TYPE = "auxo-exam-center";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activiyt);

        testStv = (SearchTagView) findViewById(R.id.test_stv);

        adapter = new EleSearchCategoryAdapter(this);
        // With showAll true, the adapter's getCount never caps the cells at 18, and isHideMore
        // always returns false.
        adapter.setShowAll(true);
        testStv.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        testStv.setAdapter(adapter);
        testStv.setOnSelectChangeListener();
        testStv.setOnLoadTagListener(this);

        // The anonymous listener ignores the selected ids, message and title it receives.
        testStv.setOnSelectChangeListener(new SearchTagView.OnSelectChangeListener() {
            @Override
            public void onSelectChangeListener(List<String> selectedTagIds, String message, String title) {

            }
        });

        // Issued last, after the adapter and both listeners are in place.
        testStv.requestNetWorkData(CUSTOM_TYPE);

    }

    @Override
    public void onLoadTagSuccess(List<String> selectIds) {

    }

    @Override
    public void onLoadTagFail(String message) {

    }
}
