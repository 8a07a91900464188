/*
 * Stand-in for com.nd.android.backpacksystem.data.TaskResult (backpack data package, not in the
 * tree): the outcome of a background load, with a message for errors.
 */
package com.nd.android.backpacksystem.data;

public class TaskResult {

    public enum Status {
        OK, EMPTY, ERROR
    }

    private final Status status;
    private final String message;

    public TaskResult(Status status) {
        this(status, null);
    }

    public TaskResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
