// Stand-in for the smartcan data-collection EventSave: stores the events collected under one
// trace name; save drains the given queue.
package com.nd.android.smartcan.datacollection;

import com.nd.android.smartcan.datacollection.help.EventInfo;

import java.util.Deque;

public interface EventSave {
    void save(Deque<EventInfo> mPendingPostBuff);
}
