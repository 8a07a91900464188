/*
 * Lists places matching a keyword and returns the chosen one to the caller. onCreate reads the
 * keyword, creates the progress dialog, adapter and LbsSearchHelper, builds the pull-to-refresh
 * list, and then runs the first search. Later searches come from the toolbar search view, and
 * pulling up at the end of the list asks the helper for the next page. Results arrive in callBack,
 * which appends them to datas, so pages add up until a new query clears the list. Picking a row
 * returns its coordinates, title, address and city code with RESULT_OK, while tapping the header
 * text returns RESULT_OK with no data.
 */
package com.nd.social.lbs.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.skin.compat.SkinSearchView;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.social.lbs.R;
import com.nd.social.lbs.adapter.LbsSearchAdapter;
import com.nd.social.lbs.in.LbsSearchCallBack;
import com.nd.social.lbs.service.LbsSearchHelper;
import com.nd.social.lbs.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class LbsSearchActivity extends SocialBaseCompatActivity {

    /**
     * Initial search text from the "keyword" extra; it may be null.
     */
    private String keyWord;
    private android.support.v7.widget.Toolbar mToolbar;
    private android.app.ProgressDialog progressDialog;
    private Context context;
    /**
     * Shared result list: new queries clear it, callBack appends each page, and the adapter is
     * handed it again after each append.
     */
    private List<PoiItem> datas = new ArrayList<PoiItem>();
    /**
     * Created in onCreate on the main thread, so posted tasks run there; used to delay
     * onRefreshComplete.
     */
    private android.os.Handler handler;
    private com.handmark.pulltorefresh.library.PullToRefreshListView listView;
    private com.nd.social.lbs.adapter.LbsSearchAdapter adapter;
    private android.widget.TextView mNoShowLocationTv;
    private android.widget.LinearLayout mNoshowLayout;
    private com.nd.social.lbs.service.LbsSearchHelper searchHelper;
    private com.amap.api.services.poisearch.PoiSearch.Query query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        init();
        initView();
        initData();
    }

    private void init() {
        context = this;
        keyWord = this.getIntent().getStringExtra("keyword");
        handler = new android.os.Handler();
        progressDialog = new android.app.ProgressDialog(context);
        progressDialog.setMessage(this.getString(R.string.lbs_search_data_loading));
        adapter = new LbsSearchAdapter(context);
        // The helper reports every search and page through callBack.
        searchHelper = new LbsSearchHelper(this, callBack);
        CommonUtil.syncSDKLanuage(getApplicationContext());
    }

    private void initView() {
        setContentView(R.layout.lbs_search_activity_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(mToolbar);
        this.getSupportActionBar().setTitle(R.string.lbs_location_search_title);
        // Inflated with no parent and added as a list header, so it shifts item positions in
        // onItemClick.
        mNoshowLayout = (android.widget.LinearLayout) getLayoutInflater().inflate(R.layout.lbs_no_show_lication_header, null);
        mNoShowLocationTv = (android.widget.TextView) mNoshowLayout.findViewById(R.id.tv_search_no_show);
        listView = (PullToRefreshListView) this.findViewById(R.id.list_view);
        listView.getRefreshableView().addHeaderView(mNoshowLayout);
        // Only pull-up is enabled, so onPullDownToRefresh is never triggered and a pull at the end
        // loads the next page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> listViewPullToRefreshBase) {

            }

            @Override
            public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // The next page reaches callBack, which appends it to the current results.
                searchHelper.nextPage();
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        mNoShowLocationTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // No data intent, so the caller gets RESULT_OK without coordinate extras.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.chat_search_group, menu);
        setMenuIconFromSkin(menu.findItem(R.id.chat_menu_search), R.drawable.general_top_icon_search_android);
        SkinSearchView searchView = (SkinSearchView) android.support.v4.view.MenuItemCompat.getActionView(menu.findItem(R.id.chat_menu_search));
        searchView.setOnQueryTextListener(new android.support.v7.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String searchcontent) {
                // The trimmed text only decides the header's visibility; the search itself gets
                // the untrimmed text.
                String newText = searchcontent.toString().trim();
                if (TextUtils.isEmpty(newText)) {
                    mNoShowLocationTv.setVisibility(android.view.View.VISIBLE);
                } else {
                    mNoShowLocationTv.setVisibility(android.view.View.GONE);
                }
                // Cleared first so the callback's append starts a fresh list for the new query.
                datas.clear();
                adapter.notifyDataSetChanged();
                searchHelper.doSearch(searchcontent, 10, 0);
                // Returning false leaves the search view's default handling in place.
                return false;
            }
        });
        return true;
    }


    private android.widget.AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, android.view.View view, int pos, long id) {
            if (null != adapter && null != adapter.getData() && adapter.getData().size() > 0) {
                // If the list has one header view, position 1 maps to index 0, and the header's
                // position 0 gives -1, which the range check rejects.
                int index = pos - listView.getRefreshableView().getHeaderViewsCount();
                if (index >= 0 && index < adapter.getData().size()) {
                    PoiItem item = adapter.getData().get(index);
                    LatLonPoint point = item.getLatLonPoint();
                    android.content.Intent it = new android.content.Intent();
                    it.putExtra("latitude", point.getLatitude());
                    it.putExtra("longitude", point.getLongitude());
                    it.putExtra("title", item.getTitle());
                    // Same province, city, AdName and snippet join as the address built in
                    // LbsLocationActivity.
                    it.putExtra("address", item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet());
                    it.putExtra("city_code", item.getCityCode());
                    setResult(RESULT_OK, it);
                    finish();
                }
            }
        }
    };

    /**
     * Trims the text, clears datas and starts a new search; unlike the search view path, it
     * neither notifies the adapter nor changes the header.
     */
    private android.text.TextWatcher textChangeListener = new android.text.TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String newText = charSequence.toString().trim();
            if (TextUtils.isEmpty(newText)) {

            }
            datas.clear();
            searchHelper.doSearch(newText, 10, 0);
        }

        @Override
        public void afterTextChanged(android.text.Editable editable) {

        }
    };

    private void initData() {
        if (!TextUtils.isEmpty(keyWord)) {
        }
        // Dismissed in completeUI, which both callback paths reach.
        progressDialog.show();
        // The keyword is passed as read from the intent, with the same 10 and 0 arguments as the
        // other searches.
        searchHelper.doSearch(keyWord, 10, 0);
    }

    private LbsSearchCallBack callBack = new LbsSearchCallBack() {
        @Override
        public void onSuc(List<PoiItem> list) {
            // A null or empty page keeps the current list and shows the no-more-data toast.
            if (null != list && list.size() > 0) {
                datas.addAll(list);
                adapter.setData(datas);
                adapter.notifyDataSetChanged();
            } else {
                com.nd.social.lbs.utils.CommonUtil.showToast(context, R.string.lbs_search_no_more_data);
            }
            // Runs on success and on an empty page alike, so the dialog and the pull indicator
            // always finish.
            completeUI();
        }

        @Override
        public void onErr(String err) {
            com.nd.social.lbs.utils.CommonUtil.showToast(context, err);
            completeUI();
        }

    };

    private void completeUI() {
        try {
            progressDialog.dismiss();
            // onRefreshComplete is posted 200 ms later instead of being called at once.
            handler.postDelayed(new Runnable() {
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideKeyboard() {
        // peekDecorView returns null if the window's decor has not been created yet, so nothing is
        // hidden then.
        View view = this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed before the activity's window goes away.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        // The helper is released after the activity's own teardown.
        searchHelper.destroy();
    }
}
