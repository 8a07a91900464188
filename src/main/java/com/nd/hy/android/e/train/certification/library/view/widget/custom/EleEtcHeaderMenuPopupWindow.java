/*
 * Pop-up list menu for a title-bar button. Either initPop or initCompPop must run before anything
 * else; each one inflates its own layout, keeps the caller's list and binds a MenuItemAdapter to
 * it. With initPop, a row click goes to a PopMenuListener as the item's type. With initCompPop,
 * the ListView's own item click listener handles it. showPopupWindow toggles the window under an
 * anchor view, and the add and remove methods change the shared list and refresh the rows.
 */
package com.nd.hy.android.e.train.certification.library.view.widget.custom;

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

import com.nd.hy.android.e.train.certification.brary.R;
import com.nd.hy.e.train.certification.data.model.EleEtcHeaderMenuItem;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.List;

/**
 * 标题栏按钮的弹出菜单
 */
public class EleEtcHeaderMenuPopupWindow extends PopupWindow {

    private Context                   context;
    /**
     * Public and replaced by each init call. Until one of them runs it is null, and the add and
     * remove methods throw.
     */
    public  MenuItemAdapter           adapter;
    public  ListView                  listView;
    private View                      contentView;
    /**
     * This is the same list object the caller passed in, not a copy, so add and remove change the
     * caller's list too. getDataList returns this same list.
     */
    private List<EleEtcHeaderMenuItem> dataList;
    private PopMenuListener           itemClickListener;


    public List<EleEtcHeaderMenuItem> getDataList() {
        return dataList;
    }

    /**
     * This constructor takes the application's context, which initPop and initCompPop inflate with.
     */
    public EleEtcHeaderMenuPopupWindow() {
        super();
        this.context = AppContextUtils.getContext();
    }

    /**
     * This context is used to inflate both the popup layout and each row.
     */
    public EleEtcHeaderMenuPopupWindow(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * 初始化下拉列表
     */
    public void initPop(List<EleEtcHeaderMenuItem> list, final PopMenuListener handler, int width_HeaderRightView) {
        // Calling this again replaces the content view, the adapter and the list.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.ele_etc_header_menu_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.menu_list);
        dataList = list;
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // update() applies the new size and focus settings if the window is already showing.
        update();

        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);

        adapter = new MenuItemAdapter();
        listView.setAdapter(adapter);
        // The handler is stored before any row is drawn, because getView reads it to attach the
        // row click listeners.
        itemClickListener = handler;
        RelativeLayout llmenu = (RelativeLayout) contentView.findViewById(R.id.llmenu);
        // Padding is in pixels: 2 on top and 20 on the right.
        llmenu.setPadding(0, 2, 20, 0);
    }

    /**
     * 初始化下拉列表，列表项点击交给 handler 处理
     */
    public void initCompPop(List<EleEtcHeaderMenuItem> list, AdapterView.OnItemClickListener handler, int width_HeaderRightView) {
        // Unlike initPop, this never sets itemClickListener. Unless initPop ran earlier on the
        // same window, rows get no click listener of their own and taps reach handler through the
        // ListView.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.ele_etc_comp_header_menu_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.menu_list);
        dataList = list;
        setContentView(contentView);

        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);

        adapter = new MenuItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(handler);
        RelativeLayout llmenu = (RelativeLayout) contentView.findViewById(R.id.llmenu);
        llmenu.setPadding(0, 2, 20, 0);
    }

    /**
     * 显示popuwindow
     */
    public void showPopupWindow(View parent) {
        // A call while the window is showing closes it, so the same anchor button both opens and
        // closes the menu.
        if (!isShowing()) {
            // The x offset lines up the popup's right edge with the anchor's, e.g. anchor 300 px
            // wide and popup 200 px gives 100. With WRAP_CONTENT width, getWidth() returns a
            // negative constant, so the content view is measured instead.
            int popupWidth = getWidth();
            if (popupWidth < 0 && getContentView() != null) {
                int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                getContentView().measure(spec, spec);
                popupWidth = getContentView().getMeasuredWidth();
            }
            showAsDropDown(parent, parent.getWidth() - popupWidth, 0);
        } else {
            dismiss();
        }
    }

    /**
     * 移除一个item
     */
    public void removeItem(EleEtcHeaderMenuItem item) {
        // indexOf compares with equals, so an equal item is removed even when it is a different
        // object. An item not in the list is ignored.
        int idx = dataList.indexOf(item);
        if (idx != -1) {
            dataList.remove(idx);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 在指定位置添加一个item
     * @param position  指定位置
     */
    public void addPositionItem(int position, EleEtcHeaderMenuItem item) {
        // The item is added only when no equal item is present, so these methods never add a
        // duplicate. position must lie between 0 and the list size, or List.add throws
        // IndexOutOfBoundsException.
        int idx = dataList.indexOf(item);
        if (idx == -1) {
            dataList.add(position, item);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 在最后位置添加一个item
     */
    public void addItem(EleEtcHeaderMenuItem item) {
        int idx = dataList.indexOf(item);
        if (idx == -1) {
            dataList.add(item);
            adapter.notifyDataSetChanged();
        }
    }

    public interface PopMenuListener {

        void onClick(int type);
    }

    class MenuItemViewHolder {

        private TextView  textView;
        private ImageView imageView;

        public MenuItemViewHolder(View bundle) {
            textView = (TextView) bundle.findViewById(R.id.textView);
            imageView = (ImageView) bundle.findViewById(R.id.image);
        }
    }

    class MenuItemAdapter extends BaseAdapter {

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
            // The row position doubles as the id, so ids shift when items are added or removed.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final EleEtcHeaderMenuItem item = dataList.get(i);
            MenuItemViewHolder holder;
            // Each row is inflated once and then reused. The holder saved in the tag saves the
            // findViewById lookups when the row is reused.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.ele_header_menu_item, null);
                holder = new MenuItemViewHolder(view);
                view.setTag(holder);
            }else {
                holder = (MenuItemViewHolder) view.getTag();
            }

            holder.imageView.setImageResource(item.getImgResId());
            holder.textView.setText(item.getItemName());
            // Without a menu listener, clicks are left to the list's item click listener.
            if (itemClickListener != null) {
                // A new listener is set on every bind, so a reused row reports the type of the
                // item it now shows, for example row 0 after the first item is removed.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onClick(item.getType());
                    }
                });
            }

            return view;
        }

    }

}
