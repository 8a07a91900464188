/*
 * Lets the user drill down a region tree (province, then city, then county) and returns the chosen
 * levels to the caller as result extras. Each list is loaded by AreaPresenter, which reports back
 * through addAreas. Every loaded level is pushed on mDistrictStack together with the district
 * clicked to reach it, starting from a root district. Picking an entry at the third level, or a
 * district whose server list comes back empty, ends the screen through setFinishData. Up and Back
 * pop one level at a time until the first level is reached.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.android.store.R;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.activity.presenter.AreaPresenter;
import com.nd.android.store.view.activity.view.SelectedAddressView;
import com.nd.android.store.view.adapter.SelectAddressAdapter;
import com.nd.android.storesdk.bean.address.DistrictInfo;
import com.nd.android.storesdk.bean.address.DistrictList;

import java.util.Stack;

public class SelectAddressActivity extends NewStoreBaseActivity implements SelectedAddressView {

    private Toolbar mToolbar;
    private ListView mListView;
    private SelectAddressAdapter mAdapter;
    /**
     * Index 0 holds the root and the province list, index 1 the chosen province and its cities,
     * and index 2 the chosen city and its counties. setFinishData reads districts from indices 1
     * and 2.
     */
    private Stack<DistrictNode> mDistrictStack;
    private AreaPresenter mAreaPresenter;
    private Handler mHandler = new Handler();

    /**
     * The stack depth at which a list item is a county and is returned directly.
     */
    private static final int MAX_LEVEL = 3;

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectAddressActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private class DistrictNode {
        DistrictInfo district;
        DistrictList districtList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_select_address_activity);
        // 初始化view
        initView();
        DistrictInfo defaultDistrict = new DistrictInfo();
        defaultDistrict.setId(100000); // 顶级区域
        // addAreas pushes the root's list as the first stack node.
        mAreaPresenter.loadAreas(defaultDistrict);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.store_select_address);
        mListView = (ListView) findViewById(R.id.list_view);
        mDistrictStack = new Stack<DistrictNode>();

        mAreaPresenter = new AreaPresenter();
        mAreaPresenter.onViewAttach(this);
        mAdapter = new SelectAddressAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored while a load is running, so a second click cannot start
                // another load and push an extra level.
                if (!mAreaPresenter.isLoading()) {
                    // 如果是三级地址
                    if (isLastLevel()) {
                        // At depth 3 the clicked item is the county. For example, the stack [root,
                        // province, city] returns that province, that city and the clicked county.
                        setFinishData(mAdapter.getItem(position));
                        finish();
                    } else {
                        mAreaPresenter.loadAreas(mAdapter.getItem(position));
                    }
                }
            }
        });
    }

    private void pushNode(DistrictInfo district, DistrictList districtList) {
        DistrictNode node = new DistrictNode();
        node.district = district;
        node.districtList = districtList;
        mDistrictStack.push(node);
    }

    /**
     * Fills the province from index 1 and the city from index 2 when the stack is deep enough, and
     * otherwise uses the passed district for both. For example, a city clicked at depth 2 whose
     * county list is empty gives province = index 1, city = that city, no county and
     * IS_ONLY_TWO_LEVEL true.
     */
    private void setFinishData(DistrictInfo countyDistrictInfo) {
        Intent data = new Intent();
        if (mDistrictStack.size() > 1) {
            data.putExtra("SELECT_PROVINCE", mDistrictStack.get(1).district);
        } else {
            if (countyDistrictInfo != null) data.putExtra("SELECT_PROVINCE", countyDistrictInfo);
        }
        if (mDistrictStack.size() > 2) {
            data.putExtra("SELECT_CITY", mDistrictStack.get(2).district);
        } else {
            if (countyDistrictInfo != null) data.putExtra("SELECT_CITY", countyDistrictInfo);
        }
        // The two-level flag is false only when a county was added.
        if (mDistrictStack.size() > 2 && countyDistrictInfo != null) {
            data.putExtra("SELECT_COUNTY", countyDistrictInfo);
            data.putExtra("IS_ONLY_TWO_LEVEL", false);
        } else {
            data.putExtra("IS_ONLY_TWO_LEVEL", true);
        }
        setResult(RESULT_OK, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDistrictStack.clear();
    }

    private boolean isLastLevel() {
        return mDistrictStack.size() == MAX_LEVEL;
    }

    private boolean isFirstLevel() {
        // Depth 0 or 1 means the province list is showing, or nothing is loaded yet, so Up leaves
        // the screen.
        return mDistrictStack.isEmpty() || mDistrictStack.size() == 1;
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (isFirstLevel()) {
            finish();
            return super.onSupportNavigateUp();
        }
        returnLastLevelArea();
        return true;
    }

    // 监听Back键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is routed to the Up logic; repeats go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onSupportNavigateUp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void returnLastLevelArea() {
        if (!isFirstLevel()) {
            // This runs only above the first level, so at least one node remains to peek after the
            // pop. That node's stored list is shown again without reloading.
            mDistrictStack.pop();
            DistrictNode node = mDistrictStack.peek();
            if (node.districtList != null) {
                mAdapter.setData(node.districtList.getItems());
                mListView.setSelection(0);
            }
        }
    }

    private boolean isEmpty(DistrictList districtList) {
        return districtList == null || districtList.getItems() == null || districtList.getItems().isEmpty();
    }

    @Override
    public void addAreas(DistrictInfo districtInfo, DistrictList districtList, boolean bFromServer) {
        if (bFromServer || !isEmpty(districtList)) {
            mAdapter.setData(districtList.getItems());
            mListView.setSelection(0);
            if (mDistrictStack.isEmpty()) {
                pushNode(districtInfo, districtList);
            } else {
                DistrictNode lastNode = mDistrictStack.peek();
                if (lastNode.district != districtInfo && !isEmpty(districtList)) {
                    pushNode(districtInfo, districtList);
                } else {
                    if (!isEmpty(districtList)) { // 同一级重新加载，替换栈顶
                        mDistrictStack.pop();
                        pushNode(districtInfo, districtList);
                    }
                }
            }
        }
        // An empty server list means the clicked district has no children, so it is returned as
        // the last selected level and the screen closes.
        if (bFromServer && districtList != null && (districtList.getItems() == null || districtList.getItems().isEmpty())) {
            setFinishData(districtInfo);
            finish();
        }
    }

    @Override
    public void showLoadFailMsg(Exception e) {
        ToastUtil.show(e);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Handler getHandler() {
        // Created during activity construction, so it posts to the thread that built the activity.
        return mHandler;
    }

    @Override
    public void showProgress(boolean bShow) {
        // The base-class lock runs while loading. The item click checks the presenter's isLoading.
        if (bShow) {
            lockLoadData();
        } else {
            unLockLoadData();
        }
    }
}
