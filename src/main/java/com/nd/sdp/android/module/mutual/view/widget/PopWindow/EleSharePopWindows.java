/*
 * Shows a popup pinned to the bottom of the screen with a grid of share targets and a cancel
 * button that closes it. Use the Context constructor, then call initPop before showing, because
 * initPop builds the list, the layout and the adapter from the stored context. The adapter draws
 * directly from dataList, the same list that getDataList returns and that the add and remove
 * methods change. Grid taps go to the caller's listener.
 */
package com.nd.sdp.android.module.mutual.view.widget.PopWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.sdp.android.module.mutual.R;
import com.nd.hy.android.elearning.util.DimensUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> Title: 分享二级界面 </p>
 */
public class EleSharePopWindows extends PopupWindow {
    private View conentView;
    public GridView gridView;
    public ShareItemAdapter adapter;
    private Button btn_cancle;
    private Context context;
    /**
     * Share targets in display order. It stays null until initPop runs, so getDataList and the add
     * and remove methods need initPop to be called first.
     */
    private List<EleHeaderMenuItem> dataList;



    public EleSharePopWindows(Context context) {
        super(context);
        this.context = context;
    }

    public EleSharePopWindows()
    {
        super();
    }

    public List<EleHeaderMenuItem> getDataList() {
        return dataList;
    }


    /**
     * The list is built first so the adapter created below has data. The listener's position
     * argument matches the dataList index.
     */
    public void initPop(AdapterView.OnItemClickListener onItemClickListener)
    {
        initData();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(
                R.layout.ele_mf_share_popwindow, null);
        gridView = (GridView) conentView.findViewById(R.id.menu_list);
        btn_cancle = (Button) conentView.findViewById(R.id.btn_share_cancle);
        // 设置弹出窗体的View
        this.setContentView(conentView);
        this.setFocusable(true);// 获得焦点
        this.setOutsideTouchable(true);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Creating the adapter runs its size initializers, which cast the stored context to
        // Activity, so the popup must be built with an Activity.
        adapter = new ShareItemAdapter();

        gridView.setAdapter(adapter);

        // 取消按钮关闭弹出窗体
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EleSharePopWindows.this.dismiss();
            }
        });

        gridView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Replaces any earlier list with two default entries, so calling initPop again drops items
     * added since.
     */
    private void initData()
    {
        dataList = new ArrayList<EleHeaderMenuItem>();
        dataList.add(new EleHeaderMenuItem(R.drawable.ele_share_icon_friends_selector, context.getString(R.string.ele_share_tofriends),2));
        dataList.add(new EleHeaderMenuItem(R.drawable.ele_share_icon_circle_selector,context.getString(R.string.ele_share_tocircle),3));
    }

    /**
     * Toggles the popup. If hidden, it is shown full width at the bottom of parent's window; if
     * showing, it is dismissed.
     */
    public void showPopupWindow(View parent)
    {
        if(!this.isShowing())
        {
            // 弹出的位置固定在底部
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }else {
            EleSharePopWindows.this.dismiss();
        }
    }

    // 删除item
    public void removeItem(EleHeaderMenuItem item)
    {
        // indexOf matches by equals, so removing an item with no equal entry leaves the list
        // unchanged.
        int loci = dataList.indexOf(item);
        if(-1 != loci)
        {
            dataList.remove(loci);
        }
    }

    // 添加item
    public void addPositionItem(int location,EleHeaderMenuItem item)
    {
        // Adds only when no equal item exists. location must be from 0 to the current size, or
        // List.add throws IndexOutOfBoundsException.
        int loci = dataList.indexOf(item);
        if(-1 == loci)
        {
            dataList.add(location,item);
        }
    }

    public void addItem(EleHeaderMenuItem item)
    {
        int loci = dataList.indexOf(item);
        if(-1 == loci)
        {
            dataList.add(item);
        }
    }

    class ItemViewHolder {
        private TextView itemName;
        private ImageView itemImage;

        public ItemViewHolder(View view) {
            itemName = (TextView) view.findViewById(R.id.textView);
            itemImage = (ImageView) view.findViewById(R.id.image);

        }
    }

    class ShareItemAdapter extends BaseAdapter
    {

        int widthPiexl = DimensUtils.getScreenWidth(((Activity) context));
        int imagePadding = DimensUtils.dip2px(context, 20.0F);
        int textMargin = DimensUtils.dip2px(context, 20.0F);
        /**
         * Sets the icon side so five icons fit across the screen. For a 1080 px screen with both
         * dip values at 60 px: (1080 - 60 - 60*5) / 5 = 144 px.
         */
        private int itemSize = ((widthPiexl - imagePadding - textMargin * 5) / 5);

        public ShareItemAdapter()
        {

        }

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
        public View getView(int i, View view, ViewGroup viewGroup) {
            EleHeaderMenuItem item = dataList.get(i);
            ItemViewHolder holder;
            if (view == null)
            {
                // Each new view is tagged with its holder so recycled views skip the findViewById
                // lookups.
                view = LayoutInflater.from(context).inflate(R.layout.ele_share_pop_item, null);
                holder = new ItemViewHolder(view);
                view.setTag(holder);


            } else {
                //取出保存的ViewHolder对象
                holder = (ItemViewHolder) view.getTag();
            }
            holder.itemImage.setImageResource(item.getImgResId());

            // The cast needs the image's parent in the item layout to be a LinearLayout. Equal
            // width and height make the icon square.
            LinearLayout.LayoutParams layout1 = (LinearLayout.LayoutParams) holder.itemImage.getLayoutParams();
            layout1.width =layout1.height= itemSize;
            holder.itemImage.setLayoutParams(layout1);
            holder.itemName.setText(item.getItemName());
            return view;
        }
    }
}
