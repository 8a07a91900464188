/*
 * Shows a full-width share sheet at the bottom of the screen, with a grid of share targets and a
 * cancel button. initPop rebuilds the two default targets, inflates the layout, creates the
 * adapter and wires the caller's item-click listener and the cancel button. The adapter sizes each
 * icon from the screen width. showPopupWindow toggles display, and the add and remove methods edit
 * the target list in place.
 */
package com.nd.hy.android.elearning.widget.PopWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleHeaderMenuItem;
import com.nd.hy.android.elearning.util.DimensUtils;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class EleSharePopWindows extends PopupWindow {
    private View conentView;
    public GridView gridView;
    public ShareAdapter adapter;
    private List<EleHeaderMenuItem> dataList;
    private Context context;
    private Button btn_cancle;

    /**
     * Use this constructor before initPop, which needs context for strings, inflation and screen
     * size.
     */
    public EleSharePopWindows(Context context) {
        super(context);
        this.context = context;
    }

    public EleSharePopWindows() {
        super();
    }

    public List<EleHeaderMenuItem> getDataList() {
        return dataList;
    }

    /**
     * Each call resets dataList to the two default targets, dropping earlier add and remove
     * changes.
     */
    public void initPop(AdapterView.OnItemClickListener onItemClickListener) {
        initData ();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.ele_share_popwindow, null);
        gridView = (GridView) conentView.findViewById(R.id.menu_list);
        btn_cancle = (Button) conentView.findViewById(R.id.btn_share_cancle);

        setContentView(conentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        adapter = new ShareAdapter();
        gridView.setAdapter(adapter);

        // Cancel records an analytics event before closing.
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengAnalyticsUtils.eventTrainShareCancle(context);
                dismiss();
            }
        });

        // Item taps reach only the caller's listener; the popup does not dismiss itself here.
        gridView.setOnItemClickListener(onItemClickListener);
    }

    private void initData() {
        dataList = new ArrayList<EleHeaderMenuItem>();
        // The order of the adds sets the grid order: the friends entry first, then the circle
        // entry.
        dataList.add(new EleHeaderMenuItem(R.drawable.ele_share_icon_friends_selector, context.getString(R.string.ele_share_tofriends), 2));
        dataList.add(new EleHeaderMenuItem(R.drawable.ele_share_icon_circle_selector, context.getString(R.string.ele_share_tocircle), 3));
    }

    class ViewHolder {
        private TextView titleView;
        private ImageView iconView;

        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.textView);
            iconView = (ImageView) view.findViewById(R.id.image);
        }
    }

    class ShareAdapter extends BaseAdapter {
        private int itemSize;

        /**
         * The context must be an Activity, because it is cast for the screen-width lookup.
         */
        public ShareAdapter() {
            ///设置点击图片大小
            int screenwidth = DimensUtils.getScreenWidth((Activity) context);
            int padding = DimensUtils.dip2px(context, 20.0F);
            // Splits the screen into five square icon cells after taking off six 20 dp paddings,
            // one plus five. E.g. a 1080 px screen with 60 px padding gives (1080 - 60 - 300) / 5
            // = 144 px.
            itemSize = (screenwidth - padding - padding * 5) / 5;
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
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            EleHeaderMenuItem item = dataList.get(i);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ele_share_pop_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.iconView.setImageResource(item.getImgResId());
            // Reuses the icon's own params, which must be LinearLayout params from the item
            // layout. It forces a square of itemSize on every bind, since recycled rows keep their
            // old params.
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) holder.iconView.getLayoutParams();
            layout.width = itemSize;
            layout.height = itemSize;
            holder.iconView.setLayoutParams(layout);
            holder.titleView.setText(item.getItemName());

            return convertView;
        }
    }

    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            // Shows at the bottom of the window that holds parent, with no offset.
            showAtLocation(parent, Gravity.BOTTOM,0,0);
        } else {
            dismiss();
        }
    }

    /**
     * Unlike the header menu, these edits do not call notifyDataSetChanged, so the grid shows them
     * only after the caller refreshes the adapter.
     */
    public void removeItem(EleHeaderMenuItem item) {
        int index = dataList.indexOf(item);
        if (index != -1) {
            dataList.remove(index);
        }
    }

    /**
     * Skips duplicates by equals. Position must lie between 0 and the list size.
     */
    public void addPositionItem(int position, EleHeaderMenuItem item) {
        if (dataList.indexOf(item) == -1) {
            dataList.add(position, item);
        }
    }

    public void addItem(EleHeaderMenuItem item) {
        if (dataList.indexOf(item) == -1) {
            dataList.add(item);
        }
    }
}
