/*
 * Screen for moving items between two draggable grids, a show grid and a more grid, each filled
 * from MainComponentTagsUtils and handed the other's adapter. After the first layout pass, each
 * grid's vertical span is passed to the other grid. Leaving by the back button or back key saves
 * both lists as JSON under show_items and more_items, and when either adapter reports a change it
 * either fires an AppFactory event or sets RESULT_OK. A finish all activity broadcast closes the
 * screen, and onDestroy releases the adapters, receiver and skin.
 */
package com.nd.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Adapter;

import com.nd.android.skin.Skin;
import com.nd.component.utils.MainComponentTagsUtils;
import com.nd.component.utils.MainComponentUtils;
import com.nd.component.view.DragAdapter;
import com.nd.component.view.DragGridView;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DragGridViewActivity extends Activity {

    private DragGridView mShowGridView;
    private DragGridView mMoreGridView;
    private DragAdapter mMoreDragAdapter;
    private DragAdapter mShowDragAdapter;
    private BroadcastReceiver mReceiver;
    private Skin mSkin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSkin = Skin.create(this);
        setContentView(R.layout.maincomponent_drag_gridview_activity);

        final int TVSHOW_ADAPTER_COUNT = 5;
        // 设置数据适配器
        mShowGridView = (DragGridView) findViewById(R.id.dragGridView_show);
        mShowDragAdapter = new DragAdapter(this, MainComponentTagsUtils.getShowItems(this));
        mShowDragAdapter.setIsShow(true);
        mShowGridView.setAdapter(mShowDragAdapter);
        mShowGridView.setNumColumns(mShowDragAdapter.getCount());

        mShowGridView.setDragResponseMS(0); // 设置长按时间
        // Overrides the adapter-sized column count set above, so the show grid always has five
        // columns, like the more grid.
        mShowGridView.setNumColumns(TVSHOW_ADAPTER_COUNT);

        mMoreGridView = (DragGridView) findViewById(R.id.dragGridView_more);
        mMoreGridView.setNumColumns(TVSHOW_ADAPTER_COUNT);
        mMoreGridView.setDragResponseMS(0); // 设置长按时间
        mMoreDragAdapter = new DragAdapter(this, MainComponentTagsUtils.getMoreItems(this));
        // The cap is one less than the combined item count: 4 shown and 6 more gives 4 + 6 - 1 =
        // 9.
        mMoreDragAdapter.setMaxItemNum(
                mMoreDragAdapter.getCount() + mShowDragAdapter.getCount() -1);
        // getDimension returns pixels as a float, so the cast drops any fraction; the same dp73
        // height is reused for an empty more grid below.
        mMoreDragAdapter.setChangeHeightView(mMoreGridView,
                (int)getResources().getDimension(R.dimen.skin_maincomponent_dp73));
        mMoreGridView.setAdapter(mMoreDragAdapter);
        mMoreDragAdapter.setIsShow(false);

        // With no more items, the more grid is still given the dp73 height instead of whatever the
        // layout supplied.
        if (mMoreDragAdapter.getCount() == 0) {
            mMoreGridView.getLayoutParams().height =
                    (int)getResources().getDimension(R.dimen.skin_maincomponent_dp73);
        }

        // Each grid receives the adapter of the other grid, linking the two lists in both
        // directions.
        mShowGridView.setOtherAdapter(mMoreDragAdapter);
        mMoreGridView.setOtherAdapter(mShowDragAdapter);

        // Only schedules listeners here; positions and heights are zero until the first layout
        // pass, so the ranges are set later.
        setGridViewRange();

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("finish all activity");
        // Closes this screen when a finish all activity broadcast arrives; the receiver is
        // unregistered in onDestroy.
        mReceiver = new BroadcastReceiver(){

            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals("finish all activity")){
                    DragGridViewActivity.this.finish();
                }
            }

        };
        registerReceiver(mReceiver, filter);
    }

    /**
     * Serializes each adapter item into a JSON object with the keys image, text, image_selected,
     * page and _stick, then stores the array under key. A null adapter or empty key writes
     * nothing; an empty adapter stores an empty string rather than an empty JSON array.
     */
    private void writeAdapterData(Adapter adapter, String key){
        if (adapter == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        JSONArray arr = new JSONArray();
        for (int i = 0; i < adapter.getCount(); i++) {
            JSONObject jsonObject = new JSONObject();
            // The cast throws ClassCastException if the adapter returns anything other than a
            // HashMap.
            HashMap<String, Object> itemHashMap = (HashMap<String, Object>)adapter.getItem(i);
            // JSONObject.put drops a key whose value is null, so missing fields are simply absent;
            // on a JSONException the partly filled object is still appended.
            try {
                jsonObject.put("image",
                        itemHashMap.get("image"));
                jsonObject.put("text",
                        itemHashMap.get("text"));
                jsonObject.put("image_selected",
                        itemHashMap.get("image_selected"));
                jsonObject.put("page",
                        itemHashMap.get("page"));
                jsonObject.put("_stick",
                        itemHashMap.get("_stick"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            arr.put(jsonObject);
        }
        if (arr.length() > 0) {
            MainComponentUtils.wirteStringToStorage(this, arr.toString(), key );
        } else {
            MainComponentUtils.wirteStringToStorage(this, "", key );
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }
    private void goBack() {
        // 保存信息
        writeAdapterData(mShowDragAdapter, "show_items");
        writeAdapterData(mMoreDragAdapter, "more_items");
        if (mShowDragAdapter.getIsChange() || mMoreDragAdapter.getIsChange()) {

            // Launches flagged with is_go_page_for_result get an AppFactory event carrying
            // source_uri when present; other callers get RESULT_OK with the original intent.
            boolean isGoByAppfactory = false;
            Intent intent = getIntent();
            if (intent != null) {
                isGoByAppfactory = intent.getBooleanExtra(
                        "is_go_page_for_result", false);
            }
            if (isGoByAppfactory) {
                MapScriptable param = new MapScriptable<>();
                if (intent != null && intent.hasExtra("source_uri")) {
                    param.put("source_uri",
                            intent.getStringExtra("source_uri"));
                }
                AppFactory.instance().triggerEvent(this,
                        "cmp://com.nd.smartcan.appfactory.demo.main_component/tags_is_modified", param);
            } else {
                setResult(Activity.RESULT_OK, getIntent());
            }
        }
        // When neither adapter changed no result is set, so a startActivityForResult caller sees
        // RESULT_CANCELED.
        finish();
    }

    /** 请在组件里面获取上下范围, 以便区分GridView是拖拽到上面, 还是下面
     */
    public void setGridViewRange() {
        setGridViewRange(mShowGridView, mMoreGridView);
        setGridViewRange(mMoreGridView, mShowGridView);
    }

    /**
     * Waits for gridView1's next global layout, removes the listener so it runs once, then gives
     * gridView2 the span from gridView1's y to y plus height; for example y 200 and height 300
     * give 200 to 500.
     */
    private void setGridViewRange(final DragGridView gridView1, final DragGridView gridView2) {

        ViewTreeObserver vto = gridView1.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                gridView1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                gridView2.setAddRange(gridView1.getY(), gridView1.getY() + gridView1.getHeight());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Adapters are destroyed and nulled before the receiver and skin are released;
        // unregisterReceiver relies on onCreate having registered mReceiver.
        if (mShowDragAdapter != null) {
            mShowDragAdapter.destroy();
            mShowDragAdapter = null;
        }
        if (mMoreDragAdapter != null) {
            mMoreDragAdapter.destroy();
            mMoreDragAdapter = null;
        }
        unregisterReceiver(mReceiver);
        mReceiver = null;
        mSkin.destory();
        super.onDestroy();
    }
}
