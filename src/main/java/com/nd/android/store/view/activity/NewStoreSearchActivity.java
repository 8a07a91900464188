/*
 * Shows a search box above the history of submitted keywords. The history is kept in
 * SharedPreferences under RECORD_KEY followed by the user id, or "0" for guests. Submitting a
 * query or tapping a history item moves that keyword to the front, saves the list and opens
 * StoreSearchResultActivity with it. The footer clear button and the adapter's delete callback
 * also save the list, and the footer is hidden while the history is empty.
 */
package com.nd.android.store.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.nd.android.skin.compat.SkinSearchView;
import com.nd.android.store.R;
import com.nd.android.store.util.SharedPreferencesUtil;
import com.nd.android.store.view.adapter.GoodsSearchAdapter;
import com.nd.smartcan.accountclient.UCManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商品搜索页面
 */
public class NewStoreSearchActivity extends NewStoreBaseActivity {

    // SharedPreferences Record Key Tag
    private static final String RECORD_KEY = "SEARCH_RECORD";
    // SharedPreferences Record Key
    private String mRecordKey;
    // 历史记录
    private ArrayList<String> mSearchWordsList;
    // 历史记录展示Adapter
    private GoodsSearchAdapter mKeywordsAdapter;

    private Toolbar mToolbar;
    private ListView mLvKeywords;
    private SkinSearchView mSearchView;
    private View mFootClearView;
    private Button mBtnClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_goods_search_activity);
        iniView();
        iniData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Toggles the soft keyboard 200 ms after resume on a Timer thread, while the search view
        // takes focus right away.
        Timer timer = new Timer();
        timer.schedule(new TimerTask(){
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
        mSearchView.setFocusable(true);
        mSearchView.requestFocus();
    }

    /**
     * 搜索历史记录的数据获取
     */
    private void iniData() {
        iniSearchRecord();
        mKeywordsAdapter = new GoodsSearchAdapter(this, mDeleteListener);
        mKeywordsAdapter.setData(mSearchWordsList);
        mLvKeywords.setAdapter(mKeywordsAdapter);
        // No history means no clear footer. The first submit shows it again.
        if (mSearchWordsList.size() == 0) {
            mFootClearView.setVisibility(View.GONE);
        }
    }

    private void iniSearchRecord(){
        //当前用户ID不存在，搜索历史记录列表为游客状态
        if (!UCManager.getInstance().isGuest()) {
            // One list per user. For example, uid 12345 gives the key "SEARCH_RECORD12345".
            mRecordKey = RECORD_KEY + UCManager.getInstance().getCurrentUser().getUser().getUid();
        } else {
            mRecordKey = RECORD_KEY + "0";
        }
        mSearchWordsList = SharedPreferencesUtil.getInstatce(NewStoreSearchActivity.this).getArray(mRecordKey);
        // With no saved array, the history starts as an empty list.
        if (mSearchWordsList == null) {
            mSearchWordsList = new ArrayList<>();
        }
    }

    /**
     * 视图初始化
     */
    private void iniView() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mLvKeywords = (ListView) findViewById(R.id.lv_store_keywords);
        setSupportActionBar(mToolbar);
        mSearchView = (SkinSearchView) findViewById(R.id.store_search);
        View closeSearchView = mSearchView.findViewById(R.id.search_close_btn);
        // Zero width hides the search view's close button without removing it.
        closeSearchView.getLayoutParams().width = 0;
        mSearchView.setIconified(false);
        // 搜索框提交监听
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (mSearchWordsList != null) {
                    // The footer is shown whenever the history was empty before this submit, even
                    // if the trimmed keyword is blank.
                    if (mSearchWordsList.size() == 0) {
                        mFootClearView.setVisibility(View.VISIBLE);
                    }
                    String keyword = query.trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        // Repeats move to the front instead of duplicating. For example, [a, b, c]
                        // and a submit of "b" gives [b, a, c].
                        if (mSearchWordsList.contains(keyword)) {
                            mSearchWordsList.remove(keyword);
                        }
                        mSearchWordsList.add(0,keyword);
                        mKeywordsAdapter.setData(mSearchWordsList);
                        StoreSearchResultActivity.startActivity(NewStoreSearchActivity.this, keyword);
                    }
                    // The list is saved even for a blank keyword. Returning true marks the submit
                    // as handled.
                    saveRecord();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        mFootClearView = View.inflate(this, R.layout.store_search_keyword_foot, null);
        mBtnClear = (Button) mFootClearView.findViewById(R.id.btn_clear);
        // The footer is added in iniView, which runs before iniData sets the adapter.
        mLvKeywords.addFooterView(mFootClearView);
        mBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSearchWordsList != null) {
                    mSearchWordsList.clear();
                }
                saveRecord();
                mFootClearView.setVisibility(View.GONE);
                mKeywordsAdapter.setData(mSearchWordsList);
            }
        });
        // 搜索历史记录列表Item点击事件
        mLvKeywords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the list size belong to the footer row and are ignored.
                if (position < mSearchWordsList.size()) {
                    String keyword = mSearchWordsList.get(position);
                    // Passing false fills the box without submitting, so onQueryTextSubmit does
                    // not run again.
                    mSearchView.setQuery(mSearchWordsList.get(position), false);
                    mSearchWordsList.remove(keyword);
                    mSearchWordsList.add(0,keyword);
                    mKeywordsAdapter.setData(mSearchWordsList);
                    saveRecord();
                    StoreSearchResultActivity.startActivity(NewStoreSearchActivity.this, keyword);
                }
            }
        });
    }

    /**
     * 删除历史记录后回调
     */
    private GoodsSearchAdapter.DeleteListener mDeleteListener = new GoodsSearchAdapter.DeleteListener() {
        @Override
        public void onDelete(int position) {
            // Persists the list after the adapter reports a deletion; the position is not used.
            saveRecord();
        }

        @Override
        public void onClear() {
            mFootClearView.setVisibility(View.GONE);
        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * 保存历史记录
     */
    private void saveRecord() {
        // Writes the current list under the per-user key built in iniSearchRecord.
        SharedPreferencesUtil.getInstatce(NewStoreSearchActivity.this).setArray(mRecordKey, mSearchWordsList);
    }

}
