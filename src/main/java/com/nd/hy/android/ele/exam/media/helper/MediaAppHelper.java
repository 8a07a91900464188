/*
 * Lazily created HermesAppHelper subclass that ExamMediaHelper creates on init and destroys on
 * teardown; its afterCreate and onDestroy hooks add no work of their own.
 */
package com.nd.hy.android.ele.exam.media.helper;

import com.nd.hy.android.hermes.frame.HermesAppHelper;

/**
 * <p>考试媒体帮助类</p>
 */
public class MediaAppHelper extends HermesAppHelper {

    public static MediaAppHelper mInstance;

    public static MediaAppHelper getInstance(){
        if(mInstance == null){
            synchronized (MediaAppHelper.class){
                if(mInstance == null){
                    mInstance = new MediaAppHelper();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected void afterCreate() {

    }

    @Override
    protected void onDestroy() {

    }
}
