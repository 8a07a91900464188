// Stand-in for the smartcan data-collection handler: keeps the collected events per trace name
// and hands them, on one background thread, to the EventSave registered for that name.
package com.nd.android.smartcan.datacollection;

import com.nd.android.smartcan.datacollection.help.EventInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class DataCollectionHandler {

    /** Events kept per trace name while nothing stores them; the oldest are dropped beyond. */
    static final int MAX_PENDING = 1000;
    /** A queue this long is stored without waiting for a flush. */
    static final int FLUSH_SIZE = 50;

    private static final Map<String, EventSave> sSaves = new HashMap<String, EventSave>();
    private static final Map<String, Deque<EventInfo>> sPending = new HashMap<String, Deque<EventInfo>>();

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "DataCollection");
            thread.setDaemon(true);
            return thread;
        }
    });

    private DataCollectionHandler() {
    }

    public static void addEventSave(String traceName, EventSave eventSave) {
        if (traceName == null || eventSave == null) {
            return;
        }
        synchronized (sSaves) {
            sSaves.put(traceName, eventSave);
        }
        flush(traceName);
    }

    public static void removeEventSave(String traceName) {
        synchronized (sSaves) {
            sSaves.remove(traceName);
        }
    }

    static void add(EventInfo info) {
        int size;
        synchronized (sPending) {
            Deque<EventInfo> queue = sPending.get(info.getTraceName());
            if (queue == null) {
                queue = new ArrayDeque<EventInfo>();
                sPending.put(info.getTraceName(), queue);
            }
            queue.addLast(info);
            while (queue.size() > MAX_PENDING) {
                queue.pollFirst();
            }
            size = queue.size();
        }
        if (size >= FLUSH_SIZE) {
            flush(info.getTraceName());
        }
    }

    /**
     * Stores the pending events of one trace name, if a save is registered for it.
     */
    static void flush(final String traceName) {
        final EventSave save;
        synchronized (sSaves) {
            save = sSaves.get(traceName);
        }
        if (save == null) {
            return;
        }
        final Deque<EventInfo> batch;
        synchronized (sPending) {
            Deque<EventInfo> queue = sPending.remove(traceName);
            if (queue == null || queue.isEmpty()) {
                return;
            }
            batch = queue;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                save.save(batch);
            }
        });
    }

    static void flushAll() {
        List<String> names;
        synchronized (sPending) {
            names = new ArrayList<String>(sPending.keySet());
        }
        for (String name : names) {
            flush(name);
        }
    }
}
