/*
 * Integer codes for media file formats, compared against UrlInfo type values.
 */
package com.nd.hy.android.ele.exam.media.model;

public class ResourceFormatType {
    public static final int FlashFile = 1;
    public static final int MP4File = 2;
    public static final int MP3File = 3;
}
