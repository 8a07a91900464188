package com.nd.ele.android.coin.certificate.data.model;

/**
 * 学币证明使用对象类型
 */
public class CoinCertificateObjectType {
    /**
     * 培训对象
     */
    public static final String TRAIN = "train";
    /**
     * 课程对象
     */
    public static final String COURSE = "course";
    /**
     * 章节对象
     */
    public static final String CHAPTER = "chapter";

}
