package com.nd.hy.android.hermes.frame.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.base.Request;
import com.nd.hy.android.hermes.frame.exception.CustomRequestException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the hermes frame's request manager: runs posted {@link Action}s on background threads
 * and reports each outcome on the main thread to the listeners of its request. An outcome that no
 * listener took (the page was paused) is kept until a listener asks for it with
 * {@link #callListenerWithCachedData}.
 */
public class RequestManager {

    public interface RequestListener {

        void onRequestFinished(Request request, Bundle resultData);

        void onRequestConnectionError(Request request, int statusCode);

        void onRequestDataError(Request request);

        void onRequestCustomError(Request request, Bundle resultData);
    }

    private static final int OK = 0;
    private static final int CONNECTION_ERROR = 1;
    private static final int DATA_ERROR = 2;
    private static final int CUSTOM_ERROR = 3;

    private final AtomicLong mIds = new AtomicLong();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Set<Request> mInProgress = new HashSet<>();
    private final Map<Request, List<RequestListener>> mListeners = new HashMap<>();
    private final Map<Request, Object[]> mOutcomes = new HashMap<>();

    public synchronized Request execute(final Action<?> action, RequestListener listener) {
        final Request request = new Request(mIds.incrementAndGet(), action);
        mInProgress.add(request);
        addRequestListener(listener, request);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Object[] outcome = perform(action);
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(request, outcome);
                    }
                });
            }
        });
        return request;
    }

    private static Object[] perform(Action<?> action) {
        Bundle data = new Bundle();
        try {
            Serializable result = action.execute();
            if (result != null) {
                data.putSerializable("bundle-result", result);
            }
            return new Object[]{OK, data};
        } catch (CustomRequestException e) {
            data.putString("message", e.getMessage());
            data.putSerializable("exception", e.getClass());
            return new Object[]{CUSTOM_ERROR, data};
        } catch (IOException e) {
            return new Object[]{CONNECTION_ERROR, data};
        } catch (Exception e) {
            return new Object[]{DATA_ERROR, data};
        }
    }

    private void deliver(Request request, Object[] outcome) {
        List<RequestListener> listeners;
        synchronized (this) {
            mInProgress.remove(request);
            List<RequestListener> list = mListeners.remove(request);
            listeners = list == null ? new ArrayList<RequestListener>() : list;
            if (listeners.isEmpty()) {
                mOutcomes.put(request, outcome);
            }
        }
        for (RequestListener l : listeners) {
            notify(l, request, outcome);
        }
    }

    private static void notify(RequestListener l, Request request, Object[] outcome) {
        Bundle data = (Bundle) outcome[1];
        switch ((Integer) outcome[0]) {
            case OK:
                l.onRequestFinished(request, data);
                break;
            case CONNECTION_ERROR:
                l.onRequestConnectionError(request, -1);
                break;
            case CUSTOM_ERROR:
                l.onRequestCustomError(request, data);
                break;
            default:
                l.onRequestDataError(request);
                break;
        }
    }

    public synchronized boolean isRequestInProgress(Request request) {
        return mInProgress.contains(request);
    }

    public synchronized void addRequestListener(RequestListener listener, Request request) {
        if (listener == null) {
            return;
        }
        List<RequestListener> list = mListeners.get(request);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(request, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeRequestListener(RequestListener listener) {
        for (List<RequestListener> list : mListeners.values()) {
            list.remove(listener);
        }
    }

    /** Gives the kept outcome of a finished request to the listener (a data error if none was kept). */
    public void callListenerWithCachedData(RequestListener listener, Request request) {
        Object[] outcome;
        synchronized (this) {
            outcome = mOutcomes.remove(request);
        }
        notify(listener, request, outcome != null ? outcome : new Object[]{DATA_ERROR, new Bundle()});
    }
}
