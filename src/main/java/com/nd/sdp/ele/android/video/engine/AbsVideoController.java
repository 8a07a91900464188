package com.nd.sdp.ele.android.video.engine;

import com.nd.hy.android.video.engine.core.IVideoController;

/**
 * Abstract VideoPlayController
 *
 */
public abstract class AbsVideoController implements IVideoController {
}
