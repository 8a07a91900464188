package com.nd.player.cs;

/**
 * 默认下载常量
 */
public class DownloadConstants {
	
	/**下载线程类型参数 - 线程下载状态*/
	public final static String TYPE = "interaction_type";
	
	/**下载线程回调数据参数 - 当前下载进度*/
	public final static String CURRENT_SIZE = "interaction_current_size";
	
	/**下载线程回调数据参数 - 文件总大小*/
	public final static String TOTAL_SIZE = "interaction_total_size";
	
	/**下载线程回调数据参数 - 错误类型*/
	public final static String ERROR_MSG = "interaction_error_msg";
	
	/**下载完成后的互动资源数据*/
	public final static String INTERACTION_DATA = "interaction_data";
	
}
