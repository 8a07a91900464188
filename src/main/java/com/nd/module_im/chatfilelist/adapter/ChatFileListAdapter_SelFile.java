/*
 * File-list adapter for picking files: the parent adapter builds each row and the download and
 * share buttons are hidden.
 */
package com.nd.module_im.chatfilelist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 选文件时的列表：不显示下载、分享按钮，点一行即选中
 */
public class ChatFileListAdapter_SelFile extends ChatFileListAdapter {

    public ChatFileListAdapter_SelFile(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ViewHolder holder = (ViewHolder) view.getTag();
        // Done after super.getView on every call, so recycled rows stay hidden too.
        holder.download.setVisibility(View.GONE);
        holder.share.setVisibility(View.GONE);
        return view;
    }
}
