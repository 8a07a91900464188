package com.nd.player.cs;

/**
 * 下载静态参数管理类
 */
public class DownloadConfig {
	
	/**下载 - 默认连接超时为 10 秒*/
	public final static int DOWNLOAD_CONNECT_TIMEOUT = 10000;
	
	/**下载 - 默认读取超时为 10 秒*/
	public final static int DOWNLOAD_READ_TIMEOUT = 10000;
	
	/**下载 - 重试时，请求下载时间间隔*/
	public final static int RETRY_SLEEP_TIME = 2000;
	
	/**下载 - 默认tmp文件后缀*/
	public static final String DEFAULT_TMP_POSTFIX = ".tmp";
	
	/**下载 - 默认最大连接重试次数*/
	public static final int DEFAULT_MAX_CONNECTION_RETRY_COUNTS = 1;
	
	/**下载 - 默认下载限制总数*/
	public static final int DEFAULT_RUNNING_TASK_LIMIT = 5;
	
	/**下载 - 下载缓存块大小*/
	public final static int BUFFER_SIZE  = 2048;
	
	/**
	 * private default constructor
	 */
	private DownloadConfig() {
	}
}
