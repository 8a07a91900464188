package com.nd.sdp.star.starmodule.util;

/**
 * 上传照片的压缩参数类
 */

public class ImageUploadProcessParams {

    //上传图片wifi状态下满屏显示尺寸的高度（像素值）
    public int    wifi_height            = 1024;
    //上传图片wifi状态下满屏显示尺寸的宽度（像素值）
    public int    wifi_width             = 1920;
    //上传图片非wifi状态下满屏显示尺寸的高度（像素值）
    public int no_wifi_height = 600;
    //上传图片非wifi状态下满屏显示尺寸的宽度（像素值）
    public int no_wifi_width  = 640;
    //图片质量
    public int  compress_quality       = 80;
}
