/*
 * Display modes of the works list: thumbnails or waterfall.
 */
package com.nd.module_cloudalbum.ui.constants;

/**
 * 作品列表 界面展示类型
 */
public enum ViewTypePortfolios {

    Thumbnail,
    WaterFall;
}
