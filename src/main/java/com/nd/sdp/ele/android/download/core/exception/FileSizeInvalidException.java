/*
 * Download error raised for an invalid file size, carrying the shared Constants message.
 */
package com.nd.sdp.ele.android.download.core.exception;

import com.nd.sdp.ele.android.download.core.base.Constants;

public class FileSizeInvalidException extends DownloadException {
    public FileSizeInvalidException() {
        super(Constants.EXCEPTION_FILE_SIZE_ERROR);
    }
}
