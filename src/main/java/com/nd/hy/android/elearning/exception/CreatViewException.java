/*
 * Checked exception that carries no message or cause, so callers must catch it or declare it.
 */
package com.nd.hy.android.elearning.exception;

public class CreatViewException extends Exception {

    public CreatViewException() {
    }
}
