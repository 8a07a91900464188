package com.nd.sdp.ele.android.reader.core;

import com.nd.sdp.ele.android.reader.core.model.ScaleMode;

/**
 * 文档的呈现：一个渲染插件打开文档后得到的，逐页显示（页码从 1 开始）
 */
public interface IRender {

    void setScale(float scale);

    void setScale(ScaleMode mode);

    /** 当前页码，从 1 开始 */
    int getPageNumber();

    /** 跳到第 number 页（从 1 开始） */
    void gotoPage(int number);

    int getPageCount();
}
