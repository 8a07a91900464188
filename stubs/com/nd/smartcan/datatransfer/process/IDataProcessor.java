// Stand-in for the smartcan data-transfer IDataProcessor: the work of one transfer, run on a
// transfer thread as onPreExecute, processData, onPostExecute.
package com.nd.smartcan.datatransfer.process;

import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;

import java.util.Map;

public interface IDataProcessor {

    Object onPreExecute();

    /**
     * @param requsetParam           remote url
     * @param storeParam             local file path
     * @param listener               stop/pause orders, stream source and progress
     * @param postData               data handed to the transfer by its caller
     * @param requestPropertyHashMap request headers
     * @param lastDealWith           the result of onPreExecute
     * @return the result, or null when the transfer was stopped or paused
     */
    Object processData(String requsetParam, String storeParam, IDataProcessListenerForAdapter listener,
                       Object postData, Map<String, Object> requestPropertyHashMap, Object lastDealWith)
            throws Exception;

    Object onPostExecute(Object processedData);
}
