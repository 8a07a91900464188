/*
 * Keeps one root logger and a registry of named loggers, each with the root as parent. log
 * snapshots the logger's own appenders followed by its parent's, and wraps the record and that
 * list in a LoggerHolder. It adds the holder to LoggerThread's holder collection. init adds an
 * "ANDROID" console appender to the root and starts the daemon LoggerThread, each only once.
 */
package com.nd.hy.android.logger.core;

import android.content.Context;

import com.nd.hy.android.logger.core.appender.Appender;
import com.nd.hy.android.logger.core.appender.AppenderManager;
import com.nd.hy.android.logger.core.appender.impl.AndroidAppender;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A named logger. Records are queued and written by the {@link LoggerThread} to the logger's
 * appenders and to those of the root logger. {@link #init(Context)} gives the root logger an
 * Android console appender named "ANDROID".
 */
public class Logger {

    /**
     * The root has no parent, so logging on it reaches only its own appenders.
     */
    private static final Logger ROOT = new Logger("root", null);
    private static final Map<String, Logger> LOGGERS = new ConcurrentHashMap<>();
    private static LoggerThread sThread;

    private final String mNamespace;
    private final Logger mParent;
    private final List<Appender> mAppenders = new CopyOnWriteArrayList<>();

    /**
     * Makes an unnamed logger under the root that is not stored in the registry.
     */
    protected Logger() {
        this("", ROOT);
    }

    private Logger(String namespace, Logger parent) {
        mNamespace = namespace;
        mParent = parent;
    }

    public static synchronized void init(Context context) {
        // Looks the appender up by name, so calling init again adds no second console appender.
        if (ROOT.getAppender("ANDROID") == null) {
            AndroidAppender appender = new AndroidAppender();
            appender.setName("ANDROID");
            AppenderManager.registerAppender(appender);
            ROOT.addAppender(appender);
        }
        // init is synchronized, so at most one LoggerThread is started.
        if (sThread == null) {
            sThread = new LoggerThread();
            sThread.setDaemon(true);
            sThread.start();
        }
    }

    public static Logger getRootLogger() {
        return ROOT;
    }

    public static Logger getLogger(String namespace) {
        // A null namespace maps to "", the same logger that getLogger("") returns.
        String key = namespace == null ? "" : namespace;
        Logger logger = LOGGERS.get(key);
        if (logger == null) {
            logger = new Logger(key, ROOT);
            LOGGERS.put(key, logger);
        }
        return logger;
    }

    public void addAppender(Appender appender) {
        // Null, or an appender equal to one already present, is ignored.
        if (appender != null && !mAppenders.contains(appender)) {
            mAppenders.add(appender);
        }
    }

    public Appender removeAppender(String name) {
        Appender appender = getAppender(name);
        if (appender != null) {
            mAppenders.remove(appender);
        }
        return appender;
    }

    public Appender getAppender(String name) {
        for (Appender a : mAppenders) {
            // The first appender with that name wins; appenders without a name never match.
            if (a.getName() != null && a.getName().equals(name)) {
                return a;
            }
        }
        return null;
    }

    public void log(Level level, Object message, Throwable throwable) {
        // The copy fixes the targets at log time; appenders added or removed afterwards don't
        // change records already queued.
        List<Appender> targets = new ArrayList<>(mAppenders);
        if (mParent != null) {
            targets.addAll(mParent.mAppenders);
        }
        // With no appenders anywhere, the record isn't even built.
        if (!targets.isEmpty()) {
            LoggerThread.getHolders().add(new LoggerHolder(
                    new LogMessage(level, mNamespace, message, throwable), targets));
        }
    }

    public void debug(Object message) {
        log(Level.DEBUG, message, null);
    }

    public void info(Object message) {
        log(Level.INFO, message, null);
    }

    public void warn(Object message) {
        log(Level.WARN, message, null);
    }

    public void error(Object message) {
        log(Level.ERROR, message, null);
    }

    public void error(Object message, Throwable throwable) {
        log(Level.ERROR, message, throwable);
    }
}
