// Stand-in for the smartcan frame Command: a piece of (network) work run off the main thread by
// CommandHandler.
package com.nd.smartcan.frame.command;

public interface Command<T> {
    T execute() throws Exception;
}
