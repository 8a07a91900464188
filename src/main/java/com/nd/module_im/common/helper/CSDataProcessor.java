package com.nd.module_im.common.helper;

import com.nd.android.sdp.dm.processor.DefaultDataProcessor;

/**
 * IM 下载（内容服务的文件）的数据处理：按默认方式断点续传写入临时文件
 */
public class CSDataProcessor extends DefaultDataProcessor {
}
