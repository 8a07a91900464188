/*
 * Single-choice list of DateUtils time-range types (day, week, month, quarter, year), shown
 * largest value first. tickId holds the position of the chosen row and starts at the first row.
 * Each row click moves it, redraws so only that row is checked, and reports the chosen type value
 * to the listener. getCurrentChooseTimeText turns the chosen type into the matching range text
 * from DateUtils.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.common.DateUtils;

import java.util.Arrays;

/**
 * @Description:动弹选择时间界面的adapter
 *  listTypes 按降序保存传入的时间类型
 */
public class HistoryAdapter extends BaseAdapter{
    private Context mContext;
    private int[] listTypes;
    /**
     * A position in listTypes, not a type value; starting at 0 makes the top row the initial
     * choice.
     */
    private int tickId = 0;
    /**
     * 传入的数组会先按升序排序，再反转为降序
     */
    public HistoryAdapter(Context context, int[] types){
        mContext = context;
        // Example: types {3, 1, 2} become {3, 2, 1}. A null array gives an empty list.
        listTypes = invert(types);
    }
    
    private OnChooseListener onChooseListener;
    
    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.onChooseListener = onChooseListener;
    }

    @Override
    public int getCount() {
        return listTypes.length;
    }

    @Override
    public Object getItem(int position) {
        // Rows expose no item object; callers learn the choice through the listener or
        // getCurrentChooseTimeText.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.weibo_list_item_history_select, null);
        TextView nameTv = (TextView)view.findViewById(R.id.name_tv);
        CheckBox chooseCb = (CheckBox)view.findViewById(R.id.choose_cb);
        
        switch (listTypes[position]) {
        case DateUtils.TYPE_DAY:
            nameTv.setText(R.string.weibo_day_list);
            break;
        case DateUtils.TYPE_WEEK:
            nameTv.setText(R.string.weibo_week_list);
            break;
        case DateUtils.TYPE_MONTH:
            nameTv.setText(R.string.weibo_month_list);
            break;
        case DateUtils.TYPE_QUARTER:
            nameTv.setText(R.string.weibo_quarter_list);
            break;
        case DateUtils.TYPE_YEAR:
            nameTv.setText(R.string.weibo_year_list);
            break;
        // A type not covered here leaves the label with the layout's own text.
        default:
            break;
        }
        
        if(position == tickId){
            chooseCb.setChecked(true);
        }else{
            chooseCb.setChecked(false);
        }
        View.OnClickListener listener = new View.OnClickListener() {            
            @Override
            public void onClick(View v) {
                // Clicking the checkbox toggles it first, so an already checked box would turn
                // off; the redraw puts the check back on the row at tickId.
                tickId = position;
                notifyDataSetChanged();
                if(onChooseListener != null){
                    // Passes the type value at this position, not the position itself.
                    onChooseListener.onChoose(listTypes[position]);
                }
            }
        };
        chooseCb.setOnClickListener(listener);
        view.setOnClickListener(listener);
        
        return view;
    }
    
    /**
     * 升序变反序的方法
     */
    private int[] invert(int[] types){
        int[] newTypes;
        
        if(types == null){
            newTypes = new int[0];
        }else{
            //将数组按升序排列
            Arrays.sort(types);
            
            // The step above sorts the caller's own array in place; this copy holds it reversed,
            // giving descending order.
            newTypes = new int[types.length];
            
            for(int i = 0; i < types.length; i++){
                newTypes[i] = types[types.length - 1 - i];
            }
        }
        
        return newTypes;
    }
    
    /**
     * 
     * 获取当前选择的时间段
     * @return 需要的时间段的string
     */
    public String getCurrentChooseTimeText(){
        String time = "";
        
        // Needs at least one type, since tickId indexes listTypes directly; an unknown type gives
        // an empty string.
        switch (listTypes[tickId]) {
        case DateUtils.TYPE_DAY:
            time = DateUtils.getYestodayText(mContext);
            break;
        case DateUtils.TYPE_WEEK:
            time = DateUtils.getLastWeekText(mContext);
            break;
        case DateUtils.TYPE_MONTH:
            time = DateUtils.getLastMonthText(mContext);
            break;
        case DateUtils.TYPE_QUARTER:
            time = DateUtils.getLastQuarterText(mContext);
            break;
        case DateUtils.TYPE_YEAR:
            time = DateUtils.getLastYearText(mContext);
            break;
        default:
            break;
        }
        
        return time;
    }
    
    public interface OnChooseListener{
        /**
         * 点击任意选择款时的监听方法
         * @param selectId 被选中的编号
         */
        public void onChoose(int selectId);
    }

}
