// Stand-in for the smartcan DataCollection entry: records timing traces under a trace name; they
// are stored by the EventSave registered with DataCollectionHandler for that name.
package com.nd.android.smartcan.datacollection;

import android.content.Context;

import com.nd.android.smartcan.datacollection.help.EventInfo;

public final class DataCollection {

    private DataCollection() {
    }

    /**
     * Records one finished trace.
     *
     * @param traceName  collection name, e.g. "appFactoryPerformance"
     * @param eventName  what was measured
     * @param extendInfo the measured value or a JSON text
     */
    public static void stopMethodTracing(Context context, String traceName, String eventName, String extendInfo) {
        if (traceName == null || eventName == null) {
            return;
        }
        DataCollectionHandler.add(new EventInfo(traceName, eventName, EventInfo.TYPE_TRACE, extendInfo,
                System.currentTimeMillis()));
    }

    /**
     * Records one trace; same record as stopMethodTracing.
     */
    public static void methodTracing(Context context, String traceName, String eventName, String extendInfo) {
        stopMethodTracing(context, traceName, eventName, extendInfo);
    }

    /**
     * Hands every pending event to its store.
     */
    public static void stopAllMethodTracing() {
        DataCollectionHandler.flushAll();
    }
}
