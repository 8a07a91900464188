/*
 * Collects string constants shared by the module: a component URL, several page names, and two
 * keys naming a training's id and title.
 */
package com.nd.hy.android.e.train.certification.library.common;

/**
 * 常量定义类
 */
public class CmpConstants {

    /** URL - 认证 */
    public static final String URL_TRAIN_CERTIFICATION = "com.nd.elearning.train";

    /** 页面名 - 认证 */
    public static final String PAGE_TRAIN_CERTIFICATION = "trainlist";

    /** 页面名 - 认证 详情 */
    public static final String PAGE_TRAIN_INFO = "etraincert";

    /** 页面名 - 切换皮肤 */
    public static final String PAGE_CHANGE_SKIN = "changeSkin";

    public static final String TRAIN_ID = "trainId";
    public static final String TRAIN_TITLE = "trainTitle";

}
