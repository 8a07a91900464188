package com.nd.hy.android.course;

import android.support.v4.app.FragmentActivity;

/**
 * 课程打开前调用
 */

public interface OnBeforeOpenResourse {

    /**
     * @return true 不继续打开资源
     */
    boolean onBeforeOpenResourse(FragmentActivity activity,String courseInfoJson);

}
