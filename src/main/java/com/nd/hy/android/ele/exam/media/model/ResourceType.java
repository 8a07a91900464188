/*
 * Integer codes for the media kind of a resource; AUDIO selects the audio view.
 */
package com.nd.hy.android.ele.exam.media.model;

public class ResourceType {
    public static final int VIDEO = 0;
    public static final int AUDIO = 1;
    public static final int MICRO_VIDEO = 2;
}
