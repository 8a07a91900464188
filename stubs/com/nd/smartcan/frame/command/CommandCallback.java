// Stand-in for the smartcan frame CommandCallback: the answer of a posted command, delivered on
// the main thread.
package com.nd.smartcan.frame.command;

public interface CommandCallback<T> {
    void onSuccess(T result);

    void onFail(Exception e);
}
