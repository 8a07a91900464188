/*
 * Fills a plain ListView from mData, which the presenter refills through addFavoriteList and trims
 * through deleteFavorite. A tap on a row hands its favorite to select. select builds the
 * forwarding map, returns it with RESULT_OK and closes the page. If the map cannot be built, the
 * page shows a tip and stays open with no result set. Callers open the page with start and read
 * the map in their activity result.
 */
package com.nd.module_collections.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.FavoriteOperator;
import com.nd.module_collections.ui.adapter.CollectionsListAdapter;
import com.nd.module_collections.ui.presenter.CollectionsListPresenter;
import com.nd.module_collections.ui.presenter.impl.CollectionsListPresenterImpl;
import com.nd.module_collections.ui.utils.ToastExceptionUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择发送朋友: the favorites to pick one from, for sending it to a chat. The picked favorite goes
 * back to the caller under "selected_collection" as its forwarding map (a chat message in
 * "message" for a video, the flat forwarding fields for the other types, as forward does).
 */
public class CollectionsSelectActivity extends CommonBaseCompatActivity implements CollectionsListPresenter.View {

    /**
     * The adapter's backing list. It is changed in place and followed by notifyDataSetChanged, so
     * the adapter always sees the same list object.
     */
    private final List<Favorite> mData = new ArrayList<Favorite>();
    private CollectionsListAdapter mAdapter;
    private CollectionsListPresenter mPresenter;

    /**
     * The caller gets the result in onActivityResult under this requestCode.
     */
    public static void start(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, CollectionsSelectActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.collections_title);
        ListView listView = new ListView(this);
        setContentView(listView);
        mAdapter = new CollectionsListAdapter(this, mData);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so the clicked position is directly an index into
                // mData.
                select(mData.get(position));
            }
        });
        mPresenter = new CollectionsListPresenterImpl(this);
        mPresenter.getFavoriteList(null);
    }

    private void select(Favorite favorite) {
        HashMap<String, Object> info;
        try {
            // The constant goes first, so a favorite with a null content_type takes the flat
            // builder instead of throwing.
            info = "VIDEO".equals(favorite.content_type)
                    ? FavoriteOperator.buildForwardingInfoInJson(this, favorite)
                    : FavoriteOperator.buildForwardingInfo(this, favorite);
        } catch (IllegalArgumentException e) {
            // Either builder may reject the favorite with IllegalArgumentException. The page then
            // shows a tip and returns without setting a result.
            Toast.makeText(this, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        // HashMap is Serializable, so the whole map travels as one extra under the shared result
        // key.
        data.putExtra(FavoriteOperator.RESULT_COLLECTION_SELECTED, info);
        // The result must be set before finish for the caller to receive it.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void loading(boolean isLoading) {
    }

    @Override
    public void pending(int pHint) {
    }

    @Override
    public void errorToast(Throwable pE) {
        ToastExceptionUtils.toastException(this, pE);
    }

    @Override
    public void cleanPending() {
    }

    @Override
    public void toast(int pStringRes) {
        Toast.makeText(this, pStringRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deleteFavorite(Favorite pFavorite) {
        // Removes the first element equal to the given favorite; if none matches, the list is
        // unchanged.
        mData.remove(pFavorite);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addFavoriteList(List<Favorite> pFavoriteList) {
        // Replaces rather than appends, so a second load does not duplicate rows.
        mData.clear();
        mData.addAll(pFavoriteList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's running work once the page is destroyed.
        mPresenter.onDestroy();
    }
}
