/*
 * Holds one process-wide helper that creates and caches the MeasureVideoApi the video quiz
 * managers call; the first getMeasureVideoApi call fixes the backend until onDestroy clears both
 * the cached API and the singleton.
 */
package com.nd.ele.android.measure.problem.video.helper;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.video.api.MeasureVideoApi;
import com.nd.ele.android.measure.problem.video.api.MeasureVideoApiImpl;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;

public class VideoDataLayerHelper {
    public static VideoDataLayerHelper mInstance;

    public MeasureVideoApi mMeasureVideoApi;

    /**
     * Lazily creates the helper, rechecking inside the class lock so two threads racing on the
     * first call end up with one instance.
     */
    public static VideoDataLayerHelper getInstance() {
        if(mInstance == null) {
            synchronized (VideoDataLayerHelper.class) {
                if(mInstance == null) {
                    mInstance = new VideoDataLayerHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Once an API is cached it is returned and problemConfig is ignored, so a config naming
     * another API class has no effect until onDestroy; instantiation failures are printed and fall
     * back to MeasureVideoApiImpl.
     */
    public MeasureVideoApi getMeasureVideoApi(MeasureProblemConfig problemConfig) {
        if(mMeasureVideoApi == null) {
            if (problemConfig != null && problemConfig.getVideoProblemConfig() != null) {
                Class<? extends MeasureVideoApi> apiClass = problemConfig.getVideoProblemConfig().getMeasureVideoApiClass();

                if (apiClass != null) {
                    try {
                        mMeasureVideoApi = apiClass.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (mMeasureVideoApi == null) {
                mMeasureVideoApi = new MeasureVideoApiImpl();
            }
        }
        return mMeasureVideoApi;
    }

    public void onDestroy() {
        mInstance = null;
        mMeasureVideoApi = null;
    }
}
