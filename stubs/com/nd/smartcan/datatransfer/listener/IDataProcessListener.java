// Stand-in for the smartcan data-transfer IDataProcessListener: callbacks of one transfer
// (isDownFile tells a download from an upload).
package com.nd.smartcan.datatransfer.listener;

public interface IDataProcessListener {

    void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile);

    void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total);

    void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result);

    void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e);
}
