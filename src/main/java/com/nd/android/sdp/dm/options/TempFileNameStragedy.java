/*
 * Maps a download URL to its local temporary file name.
 */
package com.nd.android.sdp.dm.options;

import java.io.Serializable;

/**
 * 本地临时文件存储名策略。<br>
 */
public interface TempFileNameStragedy extends Serializable {

    String getTempFileName(String url);

}
