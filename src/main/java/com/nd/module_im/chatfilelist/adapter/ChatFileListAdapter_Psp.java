/*
 * Chat file list adapter variant that never shows the uploader line, because its uploader-name
 * lookup does nothing.
 */
package com.nd.module_im.chatfilelist.adapter;

import android.content.Context;

import com.nd.module_im.chatfilelist.bean.FileInfo;

public class ChatFileListAdapter_Psp extends ChatFileListAdapter{


    public ChatFileListAdapter_Psp(Context context) {
        super(context);
    }

    //设置创建人
    @Override
    protected void setCreateName(final ViewHolder viewHolder,FileInfo fileInfo){
        //psp直播不显示**上传
    }
}
