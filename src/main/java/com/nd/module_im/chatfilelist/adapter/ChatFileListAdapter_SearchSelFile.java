/*
 * Search-result adapter for picking files: the parent search adapter builds each row, then the
 * download and share buttons are hidden.
 */
package com.nd.module_im.chatfilelist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 选文件时的搜索结果：关键字高亮，不显示下载、分享按钮
 */
public class ChatFileListAdapter_SearchSelFile extends ChatFileListAdapter_Search {

    public ChatFileListAdapter_SearchSelFile(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ViewHolder holder = (ViewHolder) view.getTag();
        // Runs after super.getView on every call, recycled rows included, and relies on the parent
        // storing a ViewHolder as the view's tag.
        holder.download.setVisibility(View.GONE);
        holder.share.setVisibility(View.GONE);
        return view;
    }
}
