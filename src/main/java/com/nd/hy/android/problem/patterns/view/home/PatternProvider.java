/*
 * Opens the question-bank home screen. startProblem substitutes a new Bundle or a default config
 * for each null argument and stores both configs in that bundle as Serializable extras under the
 * two keys. It then starts ProblemHomeActivity with the bundle, and that activity refuses to start
 * without the data config.
 */
package com.nd.hy.android.problem.patterns.view.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.config.ProblemFactoryConfig;

/**
 * 题库框架入口类
 */
public class PatternProvider {

     /**
     * 题库试题框架配置信息，该类包含默认配置信息
     */
    public static final String KEY_FACTORY_CONFIG = "PatternProvider.KEY_FACTORY_CONFIG";

    /**
     * 数据配置信息
     */
    public static final String KEY_DATA_CONFIG = "PatternProvider.KEY_DATA_CONFIG";

    /**
     * 开启答题。
     *
     * @param context 上下文
     * @param bundle 附加参数，为空时新建
     * @param factoryConfig 题库试题框架配置信息，该类包含默认配置信息
     * @param dataConfig 数据配置信息
     */
    public static void startProblem(@NonNull Context context,Bundle bundle,ProblemFactoryConfig factoryConfig, ProblemDataConfig dataConfig) {
        Intent intent = new Intent(context, ProblemHomeActivity.class);
        if (bundle==null){
            bundle =new Bundle();
        }

        if (dataConfig == null) {
            dataConfig = new ProblemDataConfig();
        }

        if (factoryConfig == null) {
            factoryConfig = new ProblemFactoryConfig();
        }

        // The caller's bundle is filled in place, so any extras it already holds travel with the
        // intent. A value the caller put under either key is overwritten here.
        bundle.putSerializable(KEY_FACTORY_CONFIG, factoryConfig);
        bundle.putSerializable(KEY_DATA_CONFIG, dataConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
        // Logging runs after startActivity, and the defaults substituted above are logged when the
        // caller passed null.
        Ln.d(factoryConfig.toString());
        Ln.d(dataConfig.toString());
    }

}
