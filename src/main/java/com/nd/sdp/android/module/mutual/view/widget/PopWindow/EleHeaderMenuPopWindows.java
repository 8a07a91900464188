/*
 * Drop-down header menu that shows a list of EleHeaderMenuItem in a ListView. initPop or
 * initCompPop must run first. Either one inflates its layout, stores the caller's list, configures
 * the window and attaches an inner adapter that reads that list live. The add and remove methods
 * then edit the same list and notify the adapter. showPopupWindow toggles the menu below an anchor
 * view.
 */
package com.nd.sdp.android.module.mutual.view.widget.PopWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.module.mutual.R;
import com.nd.hy.android.ele.evaluation.utils.LayoutDirectionUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.List;

/**
 * Header drop-down menu. initPop and the adapter read the context it was built with (the
 * application's for the no-argument constructor).
 */
public class EleHeaderMenuPopWindows extends PopupWindow{

    public MenuAdapter adapter;
    public  ListView listView;
    /**
     * Same object the caller passed to initPop or initCompPop, so edits made here and by the
     * caller affect each other; the list must support add and remove.
     */
    private List<EleHeaderMenuItem> dataList;
    private View contentView;
    private Context context;

    /**
     * This takes the application's context, which initPop and initCompPop inflate with.
     */
    public  EleHeaderMenuPopWindows()
    {
        // No context is passed to PopupWindow here; only the stored field holds the application
        // context.
        this.context = AppContextUtils.getContext();
    }


    public EleHeaderMenuPopWindows(Context context) {
        super(context);
        this.context = context;
    }

    /** 获取目录列表中保存的数据
     */
    public List<EleHeaderMenuItem> getDataList(){
        return dataList;
    }

    /**
     * Inflates the standard menu layout; calling it again replaces the content view, the list view
     * and the adapter.
     */
    public void initPop(List<EleHeaderMenuItem> dataList,
                        AdapterView.OnItemClickListener onItemClickListener,
                        int width_HeaderRightView
    ) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(
                R.layout.ele_mf_header_menu_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.menu_list);
        this.dataList = dataList;
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);// 当以此方式设置backgroundDrawable时，点击背景让popwindow消失
        setBackgroundDrawable(dw);
        adapter = new MenuAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);

        RelativeLayout rl = (RelativeLayout) contentView
                .findViewById(R.id.llmenu);
        // setPadding takes pixels, so this is 2 px on top and 20 px on the right at any screen
        // density.
        rl.setPadding(0, 2, 20, 0);

    }
    /**
     * Same steps as initPop but with the comp menu layout, which must also contain menu_list and
     * llmenu for the cast and setPadding calls to succeed.
     */
    public void initCompPop(List<EleHeaderMenuItem> dataList,
                        AdapterView.OnItemClickListener onItemClickListener,
                        int width_HeaderRightView
    ) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(
                R.layout.ele_mf_comp_header_menu_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.menu_list);
        this.dataList = dataList;
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);// 当以此方式设置backgroundDrawable时，点击背景让popwindow消失
        setBackgroundDrawable(dw);
        adapter = new MenuAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);

        RelativeLayout rl = (RelativeLayout) contentView
                .findViewById(R.id.llmenu);
        rl.setPadding(0, 2, 20, 0);

    }

    public void showPopupWindow(View parent) {//显示popwindow
        // Toggles the menu. It shows below the anchor with a y offset of 0 and an x offset of the
        // anchor width minus getWidth(), with the sign flipped for right-to-left layouts. When the
        // menu is already showing, it closes instead.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow，水平偏移按布局方向对齐
            showAsDropDown(parent, LayoutDirectionUtil.isLayoutDirectionRtl(context)
                            ? (getWidth() - parent.getWidth())
                            : parent.getWidth() - getWidth(),
                    0);
        } else {
            this.dismiss();
        }
    }

    /** 移除item
     */
    public void removeItem(EleHeaderMenuItem item) {
        // indexOf finds only the same instance, since EleHeaderMenuItem keeps the default equals.
        // initPop or initCompPop must have run, because dataList and adapter start out null.
        int index = dataList.indexOf(item);
        // 如果在列表项中存在，则删除
        if (index != -1) {
            dataList.remove(index);
            // getCount reads dataList.size() on each call, so this refresh is what makes the
            // ListView show the change.
            adapter.notifyDataSetChanged();
        }
    }

    /** 在指定的位置添加item
     */
    public void addPositionItem(int position,EleHeaderMenuItem item) {
        // Identity check again: a new item with the same name and type is still added.
        int index = dataList.indexOf(item);
        // 如果在列表项中不存在，则添加
        if (index == -1) {
            // position must be from 0 to the list size; with 3 items, 3 appends and 4 throws
            // IndexOutOfBoundsException.
            dataList.add(position,item);
            adapter.notifyDataSetChanged();
        }
    }

    /** 添加item
     */
    public void addItem(EleHeaderMenuItem item) {
        int index = dataList.indexOf(item);
        // 如果在列表项中不存在，则添加
        if (index == -1) {
            dataList.add(item);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inner class, so it reads the enclosing window's current dataList and context on each call.
     */
    class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            EleHeaderMenuItem item = dataList.get(position);
            // Rows are recycled: a new row is inflated and tagged with its holder only when there
            // is none to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ele_header_menu_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Both views are rebound on every call, because a recycled row still shows the
            // previous item.
            viewHolder.iconView.setImageDrawable(CommonSkinUtils.getDrawable(context, item.getImgResId()));
            viewHolder.nameView.setText(item.getItemName());
            return convertView;
        }

    }

    /**
     * Caches the row's icon and name views so getView avoids repeated findViewById calls.
     */
    class ViewHolder {
        private ImageView iconView;
        private TextView nameView;


        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.textView);
            iconView = (ImageView) view.findViewById(R.id.image);
        }

    }
}
