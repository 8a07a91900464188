package com.nd.sdp.ele.android.download.core.exception;

/**
 * When download was interrupt, this exception was thrown.
 *
 */
public class InterruptTaskException extends DownloadException {
    /**
     * Message is the literal "interrupt" rather than a shared constant.
     */
    public InterruptTaskException() {
        super("interrupt");
    }
}
