// Stand-in for the smartcan frame RequestCommand: a Command that can post itself.
package com.nd.smartcan.frame.command;

public abstract class RequestCommand<T> implements Command<T> {

    @Override
    public abstract T execute() throws Exception;

    /**
     * Runs execute() on a worker thread; the callback hears the result on the main thread.
     */
    public void post(CommandCallback<T> callback) {
        CommandHandler.postCommand(this, callback);
    }
}
