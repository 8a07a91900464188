/*
 * A popup list of areas that always starts with an "all" row. It loads cached areas first through
 * ActAreaProcessTask; the result arrives in processOnPostExecute. A server load follows when the
 * cache is empty, missing, or more than a day old. A successful server load updates the timestamp
 * kept in ActAppSpUtil under KEY_AREA_INFO_REFRESH. Rows are plain TextViews tagged with their
 * Area object, so a click listener set through setOnItemClickListener can read the chosen area
 * from the clicked view.
 */
package com.nd.sdf.activityui.ui.widget;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.sdf.activity.module.area.Area;
import com.nd.sdf.activity.module.area.ResultAreaList;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.business.task.ActAreaProcessTask;
import com.nd.sdf.activityui.common.util.ActAppSpUtil;

import java.util.ArrayList;
import java.util.List;

public class ActAreaListPopupWin extends PopupWindow implements ActAsyncTaskCallback{
    public static final int AREA_INFO_REFRESH_TIME_SPACE = 1;
    /**
     * This key holds the time in milliseconds of the last successful server load; 0 or a missing
     * value means it has never loaded.
     */
    public static final String KEY_AREA_INFO_REFRESH = "area_info_refresh_time";

    private Context mCtx;
    private ListView mAreaListView;
    private AreaAdapter areaAdapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private String mParentId;

    public ActAreaListPopupWin(Context ctx, View contentView, int width, int height,String parentId) {
        super(contentView, width, height);
        mCtx = ctx;
        initPopupwindow();
        loadCacheData(ActCallStyle.CALL_STYLE_NONE);
        mParentId = parentId;
    }

    // The adapter always holds the "all" row, so the areas are loaded once it holds more.
    public boolean isLoaded() {
        return areaAdapter != null ? areaAdapter.getCount() > 1 : false;
    }

    private void initPopupwindow() {
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.act_bg_pop));
        View contentView = LayoutInflater.from(mCtx)
                .inflate(R.layout.act_popup_area_list, null);
        setContentView(contentView);

        areaAdapter = new AreaAdapter(mCtx);

        mAreaListView = (ListView) this.getContentView().findViewById(R.id.listView_area_list);
        mAreaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        mAreaListView.setAdapter(areaAdapter);
    }

    /**
     * Row 0 is always the synthetic "all" area with id -1, and getItemId returns 0 for every row,
     * so listeners should use the position or the view's tag.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClick) {
        this.onItemClickListener = onItemClick;
        mAreaListView.setOnItemClickListener(this.onItemClickListener);
    }

    // task code 1: load from server
    private void loadData(String parentId,ActCallStyle cs) {
        // The parent id is the task's only argument; the outcome comes back through
        // processOnPostExecute with TASK_GET_AREAS.
        new ActAreaProcessTask(mCtx,null,ActAreaProcessTask.TASK_GET_AREAS,cs,this).doExecute(new Object[]{parentId});
    }

    // task code 2: load from local cache
    public void loadCacheData(ActCallStyle cs) {
        // The cache load takes no arguments and reports back with TASK_GET_CACHE_AREAS.
        new ActAreaProcessTask(mCtx,null,ActAreaProcessTask.TASK_GET_CACHE_AREAS,cs,this).doExecute(null);
    }

    private void buildAreaListPopup(ResultAreaList alist) {
        areaAdapter.setAreas(alist.getList());
    }

    /**
     * Keeps an "all" entry with id -1 at index 0 both when it is created and after each setAreas,
     * so getCount is at least 1.
     */
    private static class AreaAdapter extends BaseAdapter {
        private Context mContext;
        private List<Area> mAreas;

        private AreaAdapter(Context ctx) {
            mContext = ctx;
            mAreas = new ArrayList<Area>();
            Area allArea = new Area();
            allArea.setAreaId(-1L);
            allArea.setAreaName(mContext.getString(R.string.act_str_area_all));
            mAreas.add(allArea);
        }

        /**
         * Replaces the whole list instead of appending; a null list leaves only the "all" row.
         */
        public void setAreas(List<Area> list) {
            mAreas.clear();
            Area allArea = new Area();
            allArea.setAreaId(-1L);
            allArea.setAreaName(mContext.getString(R.string.act_str_area_all));
            mAreas.add(allArea);
            if (list != null) {
                mAreas.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mAreas.size();
        }

        @Override
        public Object getItem(int position) {
            return mAreas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row is a TextView created here, so casting a recycled convertView back to
            // TextView is valid.
            if(convertView == null) {
                TextView item = new TextView(mContext);
                item.setTextSize(20);
                item.setPadding(10,5,5,5);
                item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                convertView =  item;
            }
            ((TextView)convertView).setText(mAreas.get(position).getAreaName());
            // The Area object rides on the view as its tag so click handlers can get it without
            // the adapter, which is private.
            convertView.setTag(mAreas.get(position));
            return convertView;
        }
    }

    @Override
    public void processOnPostExecute(int taskCode,
            ActCallStyle actCallStyle, Object result) {
        // Only a ResultAreaList counts as success; any other result changes neither the list nor
        // the refresh timestamp.
        if(taskCode == ActAreaProcessTask.TASK_GET_AREAS) {
            if(result != null && result instanceof ResultAreaList) {
                ResultAreaList ralist = (ResultAreaList) result;
                buildAreaListPopup(ralist);
                ActAppSpUtil.getInstatce(mCtx).setValue(KEY_AREA_INFO_REFRESH,System.currentTimeMillis());
            }
        } else if(taskCode == ActAreaProcessTask.TASK_GET_CACHE_AREAS){
            if(result != null && result instanceof ResultAreaList) {
                ResultAreaList ralist = (ResultAreaList) result;
                buildAreaListPopup(ralist);
                // The cached list is shown at once, and a server load follows if it is stale or
                // empty, so the user sees old data while fresh data loads.
                if((isNeedRefreshAreaInfo() || (ralist.getList() == null || ralist.getList().isEmpty()))) {
                    loadData(mParentId,ActCallStyle.CALL_STYLE_NONE);
                }
            } else {
                // A missing or unexpected cache result falls straight back to a server load.
                loadData(mParentId,ActCallStyle.CALL_STYLE_NONE);
            }
        }
    }

    /**
     * Example: lastTime 0 gives true; a load 25 hours ago exceeds DAY_IN_MILLIS (24 hours) and
     * gives true; 23 hours ago gives false.
     */
    private boolean isNeedRefreshAreaInfo() {
        long space = DateUtils.DAY_IN_MILLIS;
        long lastTime = ActAppSpUtil.getInstatce(mCtx).getLong(KEY_AREA_INFO_REFRESH,0);
        return lastTime <= 0 || System.currentTimeMillis() - lastTime > space;
    }
}
