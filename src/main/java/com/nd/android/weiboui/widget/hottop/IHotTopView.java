package com.nd.android.weiboui.widget.hottop;

import com.nd.android.weibo.bean.hot.HotWbTopInfo;

/**
 * An entry view of the hot list's top area: shows one top entry and reports clicks on it.
 */
public interface IHotTopView {

    void setHotWbTopInfo(HotWbTopInfo hotWbTopInfo);

    void setOnHotTopItemClickListener(OnHotTopItemClickListener listener);

    void setShowAdBlogMargin(boolean showMargin);

    void setShowBreakLine(boolean isShowBreakLine);
}
