/*
 * Shared string constants: the module log tag and an empty-item marker used by list adapters.
 */
package com.nd.hy.android.e.exam.center.main.common;

/**
 * @desc Constant
 */
public class Constant {

    public static final String LOG_TAG = "E-EXAM-CENTER";

    //在adapter里，因为main模块获取不到ele-exam业务模块的item，所以在list模块中使用，表示position位置的item为空
    public static final String ITEM_IS_EMPTY = "ITEM_IS_EMPTY";

}
