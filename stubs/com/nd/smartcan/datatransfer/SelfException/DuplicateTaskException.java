// Stand-in for the smartcan data-transfer DuplicateTaskException: reported to a listener when the
// same transfer (same url and local path) is already running.
package com.nd.smartcan.datatransfer.SelfException;

public class DuplicateTaskException extends Exception {

    public DuplicateTaskException(String taskId) {
        super("transfer already running: " + taskId);
    }
}
