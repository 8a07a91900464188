// Stand-in for the smartcan frame PageDelegate: runs the data reads of a page (activity,
// fragment, component) and follows its start/stop.
package com.nd.smartcan.frame.view;

import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

import java.util.Map;

public class PageDelegate {

    private final Object mHost;
    private volatile boolean mStopped;

    /**
     * @param host the page (activity, fragment, component...) the commands belong to
     */
    public PageDelegate(Object host) {
        mHost = host;
    }

    public void onStart() {
        mStopped = false;
    }

    public void onStop() {
        mStopped = true;
    }

    public <L> void postCommand(RetrieveDataCommand<L> command, L listener, Map<String, Object> param,
                                boolean force) {
        // a stopped page starts no new reads
        if (mStopped) {
            return;
        }
        CommandHandler.postCommand(command, listener, param, force);
    }
}
