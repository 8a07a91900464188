/*
 * Contact picker built from search sections. The main search type and any sub search types from
 * the intent each get a SearchFragment, and one search box drives them all. Each fragment's
 * arguments receive all intent extras, so the type's click handler sees them along with the tapped
 * result. The toolbar title comes from the intent when it is not empty.
 */
package com.nd.module_im.search_v2.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.module_im.search_v2.type.ISearchType;

import java.util.ArrayList;
import java.util.List;

/**
 * 选联系人：按给定的搜索类型（search_type，及 sub_search_type 里的其他类型）搜索，点中的结果由该类型处理；
 * intent 的其余 extras（标题、转发的内容…）随点击交给处理
 */
public class SelectContactActivity extends BaseIMCompatActivity {
    private final List<SearchFragment> mFragments = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_select_contact);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra(SelectContactManager.EXTRA_KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        }
        setSupportActionBar(toolbar);

        // Missing extras become an empty bundle, which yields no types and therefore no sections.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        List<ISearchType> types = new ArrayList<>();
        // The main type, when present, is added first so its section sits at the top.
        ISearchType mainType = (ISearchType) extras.getSerializable(SelectContactManager.PARAM_SEARCH_TYPE);
        if (mainType != null) {
            types.add(mainType);
        }
        // Sub types are read from a fixed key; a missing key adds none.
        ArrayList<ISearchType> subTypes = (ArrayList<ISearchType>) extras.getSerializable("sub_search_type");
        if (subTypes != null) {
            types.addAll(subTypes);
        }
        LinearLayout sections = (LinearLayout) findViewById(R.id.ll_search_sections);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (ISearchType type : types) {
            FrameLayout container = new FrameLayout(this);
            // Generated ids keep the containers distinct so each fragment attaches to its own
            // section.
            container.setId(View.generateViewId());
            sections.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            SearchFragment fragment = SearchFragment.newInstance(type);
            // Copying the fragment's own arguments before merging the extras, then putting them
            // back, makes them win on key clashes. If the intent carries a search type under the
            // same key, each fragment still keeps its own type.
            Bundle ownArgs = new Bundle(fragment.getArguments());
            fragment.getArguments().putAll(extras);
            fragment.getArguments().putAll(ownArgs);
            mFragments.add(fragment);
            ft.add(container.getId(), fragment);
        }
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
                // The trimmed keyword goes to every section on each edit, an empty one included.
                String keyword = s.toString().trim();
                for (SearchFragment fragment : mFragments) {
                    fragment.search(keyword);
                }
            }
        });
    }
}
