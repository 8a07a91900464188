/*
 * Chat file list adapter for search results: each row is drawn as usual, then its file name is
 * replaced with a copy in which matches of the search key are highlighted, ignoring case.
 */
package com.nd.module_im.chatfilelist.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.common.utils.IMStringUtils;

public class ChatFileListAdapter_Search extends ChatFileListAdapter {

    private String mKey;


    public ChatFileListAdapter_Search(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class binds the row and stores the ViewHolder as the view's tag, which is read
        // back below to overwrite the plain name.
        View view = super.getView(position, convertView, parent);
        FileInfo fileInfo = mFileInfoList.get(position);
        CharSequence name = IMStringUtils.
                getHighlightSpannedContentCaseLess(ContextCompat.getColor(mContext,R.color.im_chat_history_msg_search_hightlight_text),
                        fileInfo.getFileName(), mKey);
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.txtFileName.setText(name);
        return view;
    }

    /**
     * Used on the next getView; setting the key alone does not redraw rows.
     */
    public void setKey(String key){
        this.mKey = key;
    }

    public String getKey(){
        return mKey;
    }

}
