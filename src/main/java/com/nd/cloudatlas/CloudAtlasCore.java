/*
 * Holds, under one lock, the records waiting to be sent and the signed-in user's session. Each
 * event, closed session and init queues an upload on a single worker thread, so uploads never
 * overlap. An upload takes the whole pending batch and leaves a fresh one for new records. If the
 * send fails, the batch is put back, and records added meanwhile are joined onto it. Errors are
 * queued but start no upload, so they wait for the next one.
 */
package com.nd.cloudatlas;

import android.content.Context;

import com.nd.cloudatlas.log.Logger2;
import com.nd.cloudatlas.model.ErrorRecord;
import com.nd.cloudatlas.model.EventRecord;
import com.nd.cloudatlas.model.SessionData;
import com.nd.cloudatlas.model.SessionRecord;
import com.nd.cloudatlas.storage.SharedPrefsStorage;
import com.nd.cloudatlas.storage.Storage2;
import com.nd.cloudatlas.upload.HttpUploader;
import com.nd.cloudatlas.upload.Uploader;
import com.nd.cloudatlas.utils.DeviceInfo;
import com.nd.cloudatlas.utils.StartupUtil;
import com.nd.cloudatlas.utils.StorageRegistry;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's state: the records not yet sent, the signed-in user's session, and the upload of a
 * batch on a worker thread after each event or session. A failed batch is kept and goes with the
 * next one; errors are sent with the next batch.
 */
public final class CloudAtlasCore {

    /**
     * Guards every static field below, so callers on any thread see one consistent pending batch
     * and session.
     */
    private static final Object LOCK = new Object();
    /**
     * A single thread, so two uploads never run at once; a later task may find the batch already
     * taken and return.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private static Context sContext;
    private static Storage2 sStorage;
    private static Uploader sUploader;
    /**
     * Exists before init, so events recorded early are kept and sent after init.
     */
    private static SessionData sPending = new SessionData();
    private static SessionRecord sSession;

    private CloudAtlasCore() {
    }

    static void init(Context context) {
        synchronized (LOCK) {
            // A second init does nothing, not even schedule an upload.
            if (sContext != null) {
                return;
            }
            // The application context is kept when there is one, so the SDK does not hold a
            // shorter-lived context.
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            DeviceInfo.loadAppKey(sContext);
            DeviceInfo.loadAppVersion(sContext);
            StartupUtil.init(sContext);
            sStorage = new SharedPrefsStorage(sContext);
            StorageRegistry.migrate(sStorage);
            // The device description joins the batch only when it changed; it is saved as sent
            // only after a successful upload.
            if (StartupUtil.isDeviceInfoChanged()) {
                sPending.getDevices().add(StartupUtil.getDeviceInfo());
            }
            sUploader = new HttpUploader();
        }
        scheduleUpload();
    }

    static void recordEvent(String tag, Map<String, String> properties) {
        synchronized (LOCK) {
            // Each event is stamped with the open session's user, or null when nobody is signed
            // in.
            sPending.getEvents().add(new EventRecord(tag, System.currentTimeMillis(),
                    sSession != null ? sSession.getUserId() : null, DeviceInfo.getAppVersion(), properties));
        }
        scheduleUpload();
    }

    /** Starts the user's session; a session still open ends first. */
    static void signIn(String userId) {
        // signOff takes the lock on its own, so the old session is closed and queued before the
        // new one starts.
        signOff();
        synchronized (LOCK) {
            sSession = new SessionRecord();
            sSession.setSessionId(UUID.randomUUID().toString());
            sSession.setUserId(userId);
            sSession.setAppVersion(DeviceInfo.getAppVersion());
            sSession.setStartTime(System.currentTimeMillis());
        }
    }

    /** Ends the open session; it is sent then, with its start and its end. */
    static void signOff() {
        synchronized (LOCK) {
            if (sSession == null) {
                return;
            }
            sSession.setEndTime(System.currentTimeMillis());
            // The session is sent only once it ends; an open session is not in any batch.
            sPending.getSessions().add(sSession);
            sSession = null;
        }
        scheduleUpload();
    }

    public static void recordErrorMessage(int type, String message) {
        synchronized (LOCK) {
            // No upload is scheduled here, so an error goes with the next event or session.
            sPending.getErrors().add(new ErrorRecord(type, System.currentTimeMillis(), message,
                    DeviceInfo.getAppVersion()));
        }
    }

    public static void recordError(int type, Throwable throwable) {
        StringWriter trace = new StringWriter();
        // The full stack trace becomes the error message.
        throwable.printStackTrace(new PrintWriter(trace));
        recordErrorMessage(type, trace.toString());
    }

    static void scheduleUpload() {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    private static void upload() {
        SessionData batch;
        Uploader uploader;
        synchronized (LOCK) {
            uploader = sUploader;
            // Nothing is sent before init has set the uploader, or when no record is waiting.
            if (uploader == null || sPending.isEmpty()) {
                return;
            }
            // The batch is swapped for a new one under the lock, so new records can be added
            // during the slow network call.
            batch = sPending;
            sPending = new SessionData();
        }
        boolean sent = false;
        try {
            sent = uploader.upload(batch);
        } catch (RuntimeException e) {
            Logger2.logError("Upload failed", e);
        }
        if (sent) {
            if (!batch.getDevices().isEmpty()) {
                StartupUtil.saveDeviceInfo(sContext);
            }
        } else {
            synchronized (LOCK) {
                // Records added while this batch was being sent are appended to it, and the merged
                // batch is the next one to send.
                batch.addAll(sPending);
                sPending = batch;
            }
        }
    }
}
