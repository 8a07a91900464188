package com.nd.sdp.ele.android.video.engine.model;

/**
 * Constants rely on declaration order, so reordering changes their ordinal() values.
 */
public enum ScaleType {
	FitBest,
	FitHorizontal,
	FitVertical,

	//FitFill拉伸到满屏
	FitFill,

	//16:9定比拉伸
	Fit16_9,
	//4:3定比拉伸
	Fit4_3,
	//原始视频真实大小
	FitOriginal
	;

}
