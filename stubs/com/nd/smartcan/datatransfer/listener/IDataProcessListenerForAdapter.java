// Stand-in for the smartcan data-transfer IDataProcessListenerForAdapter: what a running
// IDataProcessor sees of its task: stop/pause orders, the stream source and progress reports.
package com.nd.smartcan.datatransfer.listener;

import com.nd.smartcan.datatransfer.download.IDecodeFile;

public interface IDataProcessListenerForAdapter {

    boolean isStop();

    boolean isPause();

    IDecodeFile getDecodeFile();

    void onNotifyProgress(long progress, long total);
}
