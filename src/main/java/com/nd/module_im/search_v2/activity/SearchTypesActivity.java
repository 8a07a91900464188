/*
 * Combined search screen with one SearchFragment per default search type, each in its own section,
 * all fed from one search box. onCreate builds the sections and adds every fragment in a single
 * transaction. After that, each text change sends the trimmed keyword to every fragment, and each
 * fragment runs its own search and list.
 */
package com.nd.module_im.search_v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.module_im.search_v2.type.ISearchType;
import com.nd.module_im.search_v2.type.SearchTypeGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合搜索：一个搜索框，按默认的各种类型（人、群、应用、公众号…）分别列出结果
 */
public class SearchTypesActivity extends BaseIMCompatActivity {
    /**
     * Fragments in section order. The text watcher walks this list rather than querying the
     * fragment manager.
     */
    private final List<SearchFragment> mFragments = new ArrayList<>();

    /** @param anchor 点击的搜索按钮（打开的位置），可为 null */
    public static void start(Activity activity, View anchor) {
        activity.startActivity(new Intent(activity, SearchTypesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_search_types);
        LinearLayout sections = (LinearLayout) findViewById(R.id.ll_search_sections);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ArrayList<ISearchType> types = SearchTypeGenerator.generateDefaultSearchTypes();
        for (int i = 0; i < types.size(); i++) {
            FrameLayout container = new FrameLayout(this);
            // A generated id gives each container a distinct id for the transaction to attach its
            // fragment to.
            container.setId(View.generateViewId());
            sections.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            SearchFragment fragment = SearchFragment.newInstance(types.get(i));
            mFragments.add(fragment);
            ft.add(container.getId(), fragment);
        }
        // Committed once after the loop so all sections are added together.
        ft.commit();
        EditText etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each typed character restarts the search in every
                // section. Clearing the box sends an empty keyword.
                String keyword = s.toString().trim();
                for (SearchFragment fragment : mFragments) {
                    fragment.search(keyword);
                }
            }
        });
    }
}
