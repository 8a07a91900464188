/*
 * Search-result adapter with highlighted file names that leaves the uploader line hidden by
 * skipping the name lookup.
 */
package com.nd.module_im.chatfilelist.adapter;

import android.content.Context;

import com.nd.module_im.chatfilelist.bean.FileInfo;

public class ChatFileListAdapter_SearchPspFile extends ChatFileListAdapter_Search {


    public ChatFileListAdapter_SearchPspFile(Context context) {
        super(context);
    }

    //psp直播不显示**上传
    @Override
    protected void setCreateName(final ViewHolder viewHolder,FileInfo fileInfo){

    }
}
