package com.nd.android.weiboui.widget.hottop;

import com.nd.android.weibo.bean.hot.HotWbTopInfo;

/** Told which top entry was clicked. */
public interface OnHotTopItemClickListener {

    void onHotTopItemClick(HotWbTopInfo hotWbTopInfo);
}
