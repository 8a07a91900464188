package com.nd.sdp.ele.android.video.engine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 视频画面所在的视图
 */
public class VideoView extends SurfaceView {

    /**
     * SurfaceView on which the engine shows the video through its holder; MPEngine also sets its
     * background and layout size.
     */
    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
