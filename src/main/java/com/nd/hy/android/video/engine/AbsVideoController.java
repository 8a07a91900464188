/*
 * Abstract base that adopts the video control contract, implementing none of it.
 */
package com.nd.hy.android.video.engine;

import com.nd.hy.android.video.engine.core.IVideoController;

public abstract class AbsVideoController implements IVideoController {
}
