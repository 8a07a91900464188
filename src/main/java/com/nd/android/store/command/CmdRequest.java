/*
 * Base request command whose final execute runs the subclass's executeRequest. Any exception is
 * turned into the one CmdException.parse returns for the stored Context, and that is rethrown.
 */
package com.nd.android.store.command;

import android.content.Context;

import com.nd.android.store.exception.CmdException;
import com.nd.smartcan.frame.command.RequestCommand;

public abstract class CmdRequest<T> extends RequestCommand<T> {

    private Context mContext;

    public CmdRequest(Context context) {
        mContext = context;
    }

    @Override
    public final T execute() throws Exception {
        try {
            return executeRequest();
        } catch (Exception e) {
            throw CmdException.parse(mContext, e);
        }
    }

    /**
     * Subclasses put the real work here; they cannot override execute, so every failure passes
     * through CmdException.parse.
     */
    public abstract T executeRequest() throws Exception;

}
