/*
 * Shows each VersionResumeInfo as a row with a header line of version and date and a body of
 * change text. Rows are recycled through a VersionItem holder stored as the view tag. getCount and
 * getView read the list passed to the constructor directly, so that list must be non-null.
 */
package com.nd.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.ui.bean.VersionResumeInfo;
import com.sdp.nd.social.settingui.R;

import java.util.ArrayList;

public class VersionResumeAdapter extends BaseAdapter{
    private ArrayList<VersionResumeInfo> mVersionList = null;
    private Context mContext = null;
    /**
     * Separates version and date in the header, so version "1.2" and date "d" give "1.2   d".
     */
    private final static String SPACE = "   ";

    public VersionResumeAdapter(Context context, ArrayList<VersionResumeInfo> list) {
        mContext = context;
        mVersionList = list;
    }

    @Override
    public int getCount() {
        return mVersionList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entry; getView reads entries straight from
        // mVersionList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VersionItem versionItem;
        if (convertView == null) {
            //新建一个视图
            versionItem = new VersionItem();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_version_changelog_list_item, null);

            //给相关组件赋值
            versionItem.tvVersionCode = (TextView) convertView.findViewById(R.id.tvversion_code);
            versionItem.tvVersionText = (TextView) convertView.findViewById(R.id.tvversion_text);

            convertView.setTag(versionItem);
        } else {
            versionItem = (VersionItem) convertView.getTag();
        }
        // The header is rebuilt on every bind, so a recycled view never keeps the previous row's
        // text.
        StringBuffer titleBf = new StringBuffer();
        titleBf.append(mVersionList.get(position).version_code);
        titleBf.append(SPACE);
        titleBf.append(mVersionList.get(position).date);
        versionItem.tvVersionCode.setText(titleBf.toString());
        versionItem.tvVersionText.setText(mVersionList.get(position).version_text);
        return convertView;
    }

    public final class VersionItem {
        public TextView tvVersionCode;
        public TextView tvVersionText;
    }
}
