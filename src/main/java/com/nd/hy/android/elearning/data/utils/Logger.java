/*
 * A thin static facade over Timber. install plants a debug tree and must run before any call here
 * produces output, since Timber forwards only to planted trees. Each public method sets a one-shot
 * tag equal to the class tag and builds the text as classTag.methodTag, adding ": message" when a
 * message is given. It then passes args on as format arguments. The private overloads forward
 * straight to Timber with neither a tag nor that prefix.
 */
package com.nd.hy.android.elearning.data.utils;

import android.support.annotation.NonNull;

import timber.log.Timber;

public class Logger {


    /**
     * Each plant adds another tree, so calling install twice would print every line twice.
     */
    public static void install() {
        Timber.plant(new Timber.DebugTree());
    }

    /**
     * With no message, args are applied as format arguments to the text classTag.methodTag itself;
     * String.format ignores extra args unless a tag contains a % specifier. For example, v("Foo",
     * "bar") logs Foo.bar under tag Foo.
     */
    public static void v(@NonNull String classTag, @NonNull String methodTag, Object... args) {
        // Timber.tag sets an explicit tag only for the next log call on this thread, so it must
        // come right before the call that uses it.
        Timber.tag(classTag);
        Timber.v(classTag + "." + methodTag, args);
    }

    /**
     * When the third argument is a String, Java picks this more specific overload, so that string
     * always becomes the message. For example, v("Repo", "load", "id=%s", 5) logs Repo.load: id=5
     * under tag Repo.
     */
    public static void v(@NonNull String classTag, @NonNull String methodTag, @NonNull String message, Object... args) {
        Timber.tag(classTag);
        Timber.v(classTag + "." + methodTag + ": " + message, args);
    }

    /**
     * Timber appends the throwable's stack trace after the formatted text.
     */
    public static void v(Throwable t, @NonNull String classTag, @NonNull String methodTag, Object... args) {
        Timber.tag(classTag);
        Timber.v(t, classTag + "." + methodTag, args);

    }

    public static void v(Throwable t, @NonNull String classTag, @NonNull String methodTag, @NonNull String message, Object... args) {
        Timber.tag(classTag);
        Timber.v(t, classTag + "." + methodTag + ": " + message, args);
    }

    /**
     * Same tag and prefix scheme as the v overloads, at debug priority.
     */
    public static void d(@NonNull String classTag, @NonNull String methodTag, Object... args) {
        Timber.tag(classTag);
        Timber.d(classTag + "." + methodTag, args);
    }

    public static void d(@NonNull String classTag, @NonNull String methodTag, @NonNull String message, Object... args) {
        Timber.tag(classTag);
        Timber.d(classTag + "." + methodTag + ": " + message, args);
    }

    /**
     * The throwable goes first so its stack trace follows the classTag.methodTag text.
     */
    public static void d(Throwable t, @NonNull String classTag, @NonNull String methodTag, Object... args) {
        Timber.tag(classTag);
        Timber.d(t, classTag + "." + methodTag, args);
    }

    public static void d(Throwable t, @NonNull String classTag, @NonNull String methodTag, @NonNull String message, Object... args) {
        Timber.tag(classTag);
        Timber.d(t, classTag + "." + methodTag + ": " + message, args);
    }

    /**
     * Info priority; the text is built the same way as in the other levels.
     */
    public static void i(@NonNull String classTag, @NonNull String methodTag, Object... args) {
        Timber.tag(classTag);
        Timber.i(classTag + "." + methodTag, args);
    }

    public static void i(@NonNull String classTag, @NonNull String methodTag, @NonNull String message, Object... args) {
        Timber.tag(classTag);
        Timber.i(classTag + "." + methodTag + ": " + message, args);
    }

    public static void i(Throwable t, @NonNull String classTag, @NonNull String methodTag, Object... args) {
        Timber.tag(classTag);
        Timber.i(t, classTag + "." + methodTag, args);
    }

    public static void i(Throwable t, @NonNull String classTag, @NonNull String methodTag, @NonNull String message, Object... args) {
        Timber.tag(classTag);
        Timber.i(t, classTag + "." + methodTag + ": " + message, args);
    }

    /**
     * Warning priority; as elsewhere, the tag applies only to this one call.
     */
    public static void w(@NonNull String classTag, @NonNull String methodTag, Object... args) {
        Timber.tag(classTag);
        Timber.w(classTag + "." + methodTag, args);
    }

    public static void w(@NonNull String classTag, @NonNull String methodTag, @NonNull String message, Object... args) {
        Timber.tag(classTag);
        Timber.w(classTag + "." + methodTag + ": " + message, args);
    }

    public static void w(Throwable t, @NonNull String classTag, @NonNull String methodTag, Object... args) {
        Timber.tag(classTag);
        Timber.w(t, classTag + "." + methodTag, args);
    }

    public static void w(Throwable t, @NonNull String classTag, @NonNull String methodTag, @NonNull String message, Object... args) {
        Timber.tag(classTag);
        Timber.w(t, classTag + "." + methodTag + ": " + message, args);
    }

    /**
     * Error priority. The message form comes first here, but Java resolves overloads by parameter
     * type, not by order.
     */
    public static void e(@NonNull String classTag, @NonNull String methodTag, @NonNull String message, Object... args) {
        Timber.tag(classTag);
        Timber.e(classTag + "." + methodTag + ": " + message, args);
    }

    public static void e(@NonNull String classTag, @NonNull String methodTag, Object... args) {
        Timber.tag(classTag);
        Timber.e(classTag + "." + methodTag, args);
    }

    /**
     * The stack trace is the main content when no message is given.
     */
    public static void e(Throwable t, @NonNull String classTag, @NonNull String methodTag, Object... args) {
        Timber.tag(classTag);
        Timber.e(t, classTag + "." + methodTag, args);
    }

    public static void e(Throwable t, @NonNull String classTag, @NonNull String methodTag, @NonNull String message, Object... args) {
        Timber.tag(classTag);
        Timber.e(t, classTag + "." + methodTag + ": " + message, args);
    }

    /**
     * No explicit tag is set here, so Timber falls back to the tag choice of its planted tree.
     */
    private static void v( @NonNull String message,  Object... args) {
        Timber.v(message, args);
    }

    private static void v(Throwable t, @NonNull String message, Object... args) {
        Timber.v(t, message, args);
    }

    private static void d( @NonNull String message,  Object... args) {
        Timber.d(message, args);
    }

    private static void d(Throwable t, @NonNull String message, Object... args) {
        Timber.d(t, message, args);
    }

    private static void i( @NonNull String message,  Object... args) {
        Timber.i(message, args);
    }

    private static void i(Throwable t, @NonNull String message, Object... args) {
        Timber.i(t, message, args);
    }

    private static void w( @NonNull String message,  Object... args) {
        Timber.w(message, args);
    }

    private static void w(Throwable t, @NonNull String message, Object... args) {
        Timber.w(t, message, args);
    }

    private static void e( @NonNull String message,  Object... args) {
        Timber.e(message, args);
    }

    private static void e(Throwable t, @NonNull String message, Object... args) {
        Timber.e(t, message, args);
    }

    /**
     * wtf logs at assert priority.
     */
    private static void wtf( @NonNull String message,  Object... args) {
        Timber.wtf(message, args);
    }

    private static void wtf(Throwable t, @NonNull String message, Object... args) {
        Timber.wtf(t, message, args);
    }

    /**
     * priority takes android.util.Log level constants, such as Log.DEBUG.
     */
    private static void log(int priority, @NonNull String message, Object... args) {
        Timber.log(priority, message, args);
    }

    private static void log(int priority, Throwable t, @NonNull String message, Object... args) {
        Timber.log(priority, t, message, args);
    }

}
