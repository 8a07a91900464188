/*
 * Holds the server's current time as a Date set through setNow; there is no getter.
 */
package com.nd.hy.android.exercise.exam.data;

import java.io.Serializable;
import java.util.Date;

/**
 * <pre>服务器时间</pre>
 */
public class ServerTime implements Serializable {

    private Date mNow;

    public void setNow(Date now) {
        mNow = now;
    }
}
