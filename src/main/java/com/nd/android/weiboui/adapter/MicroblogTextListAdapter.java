package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;

import java.util.List;

/**
 * 微博列表的文字行：作者与正文（转发时带上原微博），点开进正文页
 */
public class MicroblogTextListAdapter extends BaseListAdapter<MicroblogInfoExt> {

    public MicroblogTextListAdapter(Context context, List<MicroblogInfoExt> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        final MicroblogInfoExt microblog = mDatas.get(position);
        TextView name = (TextView) convertView.findViewById(android.R.id.text1);
        TextView content = (TextView) convertView.findViewById(android.R.id.text2);
        name.setText(microblog.getUser() == null ? String.valueOf(microblog.getUid()) : microblog.getUser().getNickname());
        StringBuilder text = new StringBuilder(UiBusinessHelper.getMicroblogContent(mContext, microblog, false, false));
        if (microblog.getMicroblogRootExt() != null) {
            text.append("\n//").append(UiBusinessHelper.getMicroblogContent(mContext, microblog.getMicroblogRootExt(), false, true));
        }
        content.setText(text);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeiboActivityUtils.toMicroblogDetailActivity(mContext, microblog, false, false);
            }
        });
        return convertView;
    }
}
