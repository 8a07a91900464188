/*
 * Lists keywords in a search screen, styling the first mySelelcted rows as chosen (yellow
 * background and text) and the rest with the layout's own look. getView reuses row views through a
 * view holder that keeps each row's original background and colors, so a recycled row can be set
 * back to normal. setListRefresh swaps in a new list and redraws, while the selected count stays
 * as given to the constructor.
 */
package com.nd.sdp.android.module.bbm.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.sdp.android.module.bbm.R;
import com.nd.sdp.android.module.bbm.bean.Keyword;

import java.util.List;

/**
 * 搜索界面的Adapter，主要涉及到自己选择过的关键字中的设置
 */
public class MyKeywordsAdapter extends BaseAdapter {
    private List<Keyword> datas;
    private Activity mContext;
    /**
     * Count of leading rows drawn as selected; it is fixed at construction and compared against
     * each row's position.
     */
    private int mySelelcted;

    public MyKeywordsAdapter(Activity context, List<Keyword> data, int mySelelcted) {
        this.mContext = context;
        this.datas = data;
        this.mySelelcted = mySelelcted;
    }

    /**
     * 得到适配器的item的数目
     *
     * @return int 数据的size
     */
    @Override
    public int getCount() {
        // A null list gives an empty view rather than an exception.
        return datas == null ? 0 : datas.size();
    }

    /**
     * 根据当前List<Keyword> 中选择的关键字项的位置得到相应对象
     *
     * @param position 想要获取Keyword对象的位置
     */
    @Override
    public Object getItem(int position) {
        // Only a null list is handled here; a position outside the list still throws.
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Adapter 中的getView优化方法
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeywordViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new KeywordViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bbm_my_keywords_item, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_my_keywords);
            // The inflated background and colors are saved once per row view; a recycled view may
            // already carry the yellow style, and the else branch below needs these saved values
            // to undo it.
            viewHolder.defaultBackground = viewHolder.textView.getBackground();
            viewHolder.defaultTextColors = viewHolder.textView.getTextColors();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (KeywordViewHolder) convertView.getTag();
        }
        // Text is set on every bind because a recycled view still shows the keyword of its
        // previous row.
        viewHolder.textView.setText(datas.get(position).name);
        // Positions below the count get the yellow style; other positions get the inflated
        // layout's original background and text color back.
        if (position < mySelelcted) {//mySelelcted表示选择关键字的个数，先把它都置成黄色
            viewHolder.textView.setBackgroundResource(R.drawable.bbm_textview_yellow_bg);
            viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.bbm_yellow));
        } else {
            viewHolder.textView.setBackgroundDrawable(viewHolder.defaultBackground);
            viewHolder.textView.setTextColor(viewHolder.defaultTextColors);
        }
        return convertView;
    }

    /**
     * Adapter点亮关键字时的通知函数
     *
     * @param datas 关键字列表
     */
    public void setListRefresh(List<Keyword> datas) {
        // Only the list reference changes; with mySelelcted 2 and a new list of 5 keywords,
        // positions 0 and 1 are yellow and 2 to 4 are plain.
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Cached per row view through setTag, so findViewById runs only when a row is first inflated.
     */
    private class KeywordViewHolder {
        TextView textView;
        Drawable defaultBackground;
        ColorStateList defaultTextColors;
    }
}
