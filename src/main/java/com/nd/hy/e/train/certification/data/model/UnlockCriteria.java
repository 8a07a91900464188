package com.nd.hy.e.train.certification.data.model;

/**
 * Description :项目解锁标准
 */
public class UnlockCriteria {

    /**
     * 不上锁
     */
    public static final int NOT_LOCK = 0;

    /**
     * 代金券
     */
    public static final int COIN_CERTIFICATE = 1;

    /**
     * 完成前置培训或激活代金券
     */
    public static final int PRE_TRAIN_OR_COIN_CERTIFICATE = 2;

    /**
     * 完成前置培训并激活代金券
     */
    public static final int PRE_TRAIN_AND_COIN_CERTIFICATE = 3;


}
