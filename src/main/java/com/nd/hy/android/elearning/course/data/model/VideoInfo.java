package com.nd.hy.android.elearning.course.data.model;

/**
 * 视频列表的信息
 */
public class VideoInfo {
}
