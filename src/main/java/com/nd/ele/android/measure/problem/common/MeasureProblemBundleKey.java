package com.nd.ele.android.measure.problem.common;

/**
 * 测评Bundle Key
 */
public class MeasureProblemBundleKey {

    /**
     * 测评结果界面需要的测评配置
     * */
    public static final String MEASURE_RESULT_CONFIG = "MEASURE_RESULT_CONFIG";
}
