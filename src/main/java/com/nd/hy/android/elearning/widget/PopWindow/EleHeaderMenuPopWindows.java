/*
 * Builds a drop-down menu popup whose rows, each an icon and a title, come from a list of menu
 * items. One of the two init methods must run first: it inflates one of two layouts, keeps the
 * caller's list, creates the adapter and attaches the caller's item-click listener.
 * showPopupWindow toggles the popup under an anchor view. The add and remove methods edit that
 * shared list and refresh the adapter.
 */
package com.nd.hy.android.elearning.widget.PopWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleHeaderMenuItem;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.List;

public class EleHeaderMenuPopWindows extends PopupWindow{
    private View contentView;
    public ListView listView;
    public MenuAdapter adapter;
    private List<EleHeaderMenuItem> dataList;
    private Context context;
    /**
     * With no Context given, falls back to the application context from AppContextUtils.
     */
    public EleHeaderMenuPopWindows() {
        super();
        this.context = AppContextUtils.getContext();
    }

    public EleHeaderMenuPopWindows(Context context) {
        super(context);
        this.context = context;
    }

    public List<EleHeaderMenuItem> getDataList() {
        return dataList;
    }

    /**
     * Must run before showing or editing items, since dataList and adapter stay null until then.
     * The list is kept by reference, so edits made here also change the caller's list, and the
     * reverse.
     */
    public void initPop (List<EleHeaderMenuItem> dataList, AdapterView.OnItemClickListener onItemClickListener, int width_HeaderRightView){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.ele_header_menu_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.menu_list);
        this.dataList = dataList;

        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // A transparent background lets outside touches dismiss the popup on Android releases that
        // need a background for that.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        adapter = new MenuAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        RelativeLayout llmenu =(RelativeLayout)contentView.findViewById(R.id.llmenu);
        // setPadding takes raw pixels, here 2 on top and 20 on the right, not scaled by screen
        // density.
        llmenu.setPadding(0,2,20,0);
    }

    /**
     * Same setup as initPop but with the comp layout, which must also contain the menu_list and
     * llmenu views.
     */
    public void initCompPop (List<EleHeaderMenuItem> dataList, AdapterView.OnItemClickListener onItemClickListener, int width_HeaderRightView){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.ele_comp_header_menu_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.menu_list);
        this.dataList = dataList;

        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        adapter = new MenuAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        RelativeLayout llmenu =(RelativeLayout)contentView.findViewById(R.id.llmenu);
        llmenu.setPadding(0,2,20,0);
    }

    /**
     * Caches a row's title and icon views so recycled rows skip findViewById.
     */
    class ViewHolder{
        private TextView titleView;
        private ImageView iconView;
        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.textView);
            iconView = (ImageView)view.findViewById(R.id.image);
        }
    }

    class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A null convertView means no recycled row exists, so one is inflated and its holder
            // stored as the tag; otherwise the stored holder is reused.
            EleHeaderMenuItem item = dataList.get(i);
            ViewHolder holder = null;
            if (convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.ele_header_menu_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            holder.iconView.setImageResource(item.getImgResId());
            holder.titleView.setText(item.getItemName());

            return convertView;
        }
    }

    /**
     * A call while the popup is showing dismisses it instead of reopening it.
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            // 以下拉方式显示popupwindow
            if(LayoutDirectionUtil.isLayoutDirectionRtl(context)){
                showAsDropDown(parent, getWidth() - parent.getWidth(), 0);
            }else{
                showAsDropDown(parent, parent.getWidth() - getWidth(), 0);
            }
        } else {
            dismiss();
        }
    }

    public void removeItem(EleHeaderMenuItem item){
        // indexOf matches by equals, so only the first equal item is removed.
        int index =  dataList.indexOf(item);
        if ( index != -1){
            dataList.remove(index);
            adapter.notifyDataSetChanged();
        }
    }

    public void addPositionItem(int position,EleHeaderMenuItem item){
        // Skips items already present by equals. Position must lie between 0 and the list size, or
        // List.add throws IndexOutOfBoundsException.
        if (dataList.indexOf(item) == -1){
            dataList.add(position,item);
            adapter.notifyDataSetChanged();
        }
    }

    public void addItem(EleHeaderMenuItem item){
        if (dataList.indexOf(item) == -1){
            dataList.add(item);
            adapter.notifyDataSetChanged();
        }
    }
}
