/*
 * Supplies one view per app item in a single category, showing the app's icon, its name and an
 * optional message-count badge. The row layout is fixed in the constructor from the display-mode
 * constants of AppGroupListAdapter. Items come from the list given to setAppList, which only
 * stores the reference and does not notify observers of a change. Views are recycled through a
 * holder kept in each view's tag.
 */
package com.nd.android.sdp.extend.appbox_ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.appbox.model.AppMsg;
import com.nd.android.sdp.extend.appbox_ui.AppboxConfig;
import com.nd.android.sdp.extend.appbox_ui.R;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppAdapter extends BaseAdapter {

    private List<AppCategoryItem> mAppList = null;
    private Context mContext;// 上下文

    /**
     * Chosen once per adapter: DISPLAY_MODE_LIST (1) gives the list row, and any other value, such
     * as DISPLAY_MODE_GRID (0), gives the grid cell.
     */
    private int mItemRes; // 适配器view 布局id

    public AppAdapter(Context context, int appListType) {
        mContext = context;
        if (appListType == AppGroupListAdapter.DISPLAY_MODE_LIST) {
            mItemRes = R.layout.appbox_view_app_list_list_item;
        } else {
            mItemRes = R.layout.appbox_view_app_list_grid_item;
        }
    }

    @Override
    public int getCount() {
        return mAppList == null ? 0 : mAppList.size();
    }

    @Override
    public AppCategoryItem getItem(int position) {
        // Out-of-range positions give null instead of throwing; with 3 items, position 3 or -1
        // returns null.
        return mAppList == null || position < 0 || position >= getCount() ? null : mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list contents shift.
        return position;
    }

    public List<AppCategoryItem> getAppList() {
        return mAppList;
    }

    public void setAppList(List<AppCategoryItem> mAppList) {
        this.mAppList = mAppList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            LayoutInflater inflate = LayoutInflater.from(mContext);
            // Inflating with a null parent means the root's layout_* attributes from the XML are
            // not applied against the parent.
            convertView = inflate.inflate(mItemRes, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.app_img);
            holder.name = (TextView) convertView.findViewById(R.id.app_name);
            holder.msgCount = (TextView) convertView.findViewById(R.id.app_msg_count);
            // Caching the child views in the tag lets recycled rows skip findViewById.
            convertView.setTag(holder);

        } else { // 缓存有的话直接取
            holder = (ItemViewHolder) convertView.getTag();
        }

        AppCategoryItem app = getItem(position);
        // The icon value is turned into a download URL by CsManager, and ImageLoader loads it
        // asynchronously into the possibly recycled ImageView, replacing the previous row's image.
        ImageLoader.getInstance().displayImage(CsManager.getDownCsUrlByRangeDen(app.getIcon()), holder.icon,
                AppboxConfig.sDisplayImageOptions);
        holder.name.setText(app.getName());
        AppMsg appMsg = app.getAppMsg();
        // A count of 5 shows "5"; a count of 0 still shows the badge but blank, so the badge can
        // act as a plain marker.
        if (appMsg != null && appMsg.isNeedShow()) {
            int msgCount = appMsg.getMsgCount();
            if (msgCount != 0) {
                holder.msgCount.setText(String.valueOf(msgCount));
            } else {
                holder.msgCount.setText("");
            }
            holder.msgCount.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the name does not move
            // between rows.
            holder.msgCount.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private static class ItemViewHolder {
        TextView msgCount;
        ImageView icon;
        TextView name;
    }
}
