// Stand-in for the smartcan data-collection EventInfo: one collected event (a timing trace or an
// error report) waiting to be stored by the EventSave registered for its trace name.
package com.nd.android.smartcan.datacollection.help;

public class EventInfo {

    private final String mTraceName;
    private final String mEventName;
    private final String mType;
    private final String mExtendInfo;
    private final long mCurrentTimeMillis;

    /**
     * @param traceName  the collection the event belongs to, e.g. "appFactoryPerformance"
     * @param eventName  what happened, e.g. "app_life_timetab_onCreate"
     * @param type       TYPE_TRACE or TYPE_ERROR
     * @param extendInfo the event's data (a number or a JSON text)
     */
    public EventInfo(String traceName, String eventName, String type, String extendInfo, long currentTimeMillis) {
        mTraceName = traceName;
        mEventName = eventName;
        mType = type;
        mExtendInfo = extendInfo;
        mCurrentTimeMillis = currentTimeMillis;
    }

    public static final String TYPE_TRACE = "trace";
    public static final String TYPE_ERROR = "error";

    public String getTraceName() {
        return mTraceName;
    }

    public String getEventName() {
        return mEventName;
    }

    public String getType() {
        return mType;
    }

    public String getExtendInfo() {
        return mExtendInfo;
    }

    public long getCurrentTimeMillis() {
        return mCurrentTimeMillis;
    }
}
