/*
 * Holds the log tag, component-URI templates for the ranking and share pages, and fixed
 * collection-prefix and train-type strings.
 */
package com.nd.hy.e.train.certification.data.common;

public class Constant {

    public static final String LOG_TAG = "E_TRAIN_CERTIFICATE";
    //cmp URI
    public static final String E_TRAIN_CMP_RANK = "cmp://com.nd.pbl.pblrankinglist/rankingList" +
            "?rank_id=learnHoursTabs" +
            "&project_id=%1$s" +
            "&class_id=%2$s";

    /**
     * String.format replaces %s with the train id. The rank template above instead takes the
     * project id as %1$s and the class id as %2$s, in that order.
     */
    public static final String E_TRAIN_CMP_SHARE = "cmp://com.nd.elearning.train/etraincert" +
            "?egoPageName=ELTrainMainViewController" +
            "&trainId=%s";

    public static final String E_TRAIN_COLLECT = "eLearning-e-train-";
    public static final String TRAIN_TYPE ="auxo-train";
}
