package com.nd.sdp.ele.android.reader.core.model;

import java.io.Serializable;

/**
 * 阅读模式
 *
 */
public enum ViewMode implements Serializable {

    /** 多页模式 */
    MULTI_PAGE,
    /** 单页模式 */
    SINGLE_PAGE;
}
