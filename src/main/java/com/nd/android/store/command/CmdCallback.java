/*
 * Store-specific alias of CommandCallback<T> that adds no methods.
 */
package com.nd.android.store.command;

import com.nd.smartcan.frame.command.CommandCallback;

public interface CmdCallback<T> extends CommandCallback<T> {

}
