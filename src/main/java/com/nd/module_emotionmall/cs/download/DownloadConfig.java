package com.nd.module_emotionmall.cs.download;

/**
* <p>Description: 下载配置参数</p>
*/
public class DownloadConfig {

	/**
	 * Holds constants only and is never instantiated.
	 */
	private DownloadConfig() {

	}

	/** default temp file postfix. */
	public static final String DEFAULT_TMP_POSTFIX = ".tmp";
	/** default max connection retry counts. */
	public static final int DEFAULT_MAX_CONNECTION_RETRY_COUNTS = 1;

	/** default max concurrent task counts, the limit is 5 now. */
	public static final int DEFAULT_RUNNING_TASK_LIMIT = 5;

	/** default wait time before retrying after failure, the unit is millisecond. */
	public static final int RETRY_SLEEP_TIME = 2000;

	/** buffer size for reading the network response. */
	public static final int BUFFER_SIZE = 2048;

	/** read data from network time out. */
	public static final int DOWNLOAD_READ_TIMEOUT = 10 * 1000;
	/** connection network time out. */
	public static final int DOWNLOAD_CONNECT_TIMEOUT = 10 * 1000;

}
