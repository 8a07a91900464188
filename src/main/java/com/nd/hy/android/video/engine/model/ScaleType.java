package com.nd.hy.android.video.engine.model;

/**
 * <p>视频缩放类型</p>
 */
public enum ScaleType {
    /**
     * Order matters if code relies on ordinal values.
     */
    FitBest,            // 适应最佳
    FitHorizontal,      // 适应宽度
    FitVertical,        // 适应高度
    FitFill,            // 拉伸填充各种不同比例的原始视频
    Fit16_9,            // 16:9
    Fit4_3,             // 4:3
    FitOriginal         // 原始大小

}
