/*
 * Every level method ends in the synchronized log(). log() consumes the calling thread's one-time
 * tag, drops the line when the level is NONE, fills in format arguments, optionally prefixes the
 * thread name and prints through android.util.Log. json() and xml() pretty-print their input first
 * and report parse failures as error lines. log() reads the same Settings object that init()
 * returns, so changes to it apply to the next call.
 */
package com.orhanobut.logger;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Writes to android.util.Log under the tag set by init(String), or a one-time tag, unless the
 * settings' log level is NONE; the message is prefixed with the thread name when the settings ask
 * for it.
 */
final class LoggerPrinter implements Printer {
  private static final int JSON_INDENT = 4;

  private String tag = "PRETTYLOGGER";
  /**
   * t() sets this and the next log() on the same thread reads it, so a one-time tag never reaches
   * other threads.
   */
  private final ThreadLocal<String> localTag = new ThreadLocal<String>();
  private final ThreadLocal<Integer> localMethodCount = new ThreadLocal<Integer>();
  private final Settings settings = new Settings();

  @Override
  public Settings init(String tag) {
    if (tag == null) {
      throw new NullPointerException("tag may not be null");
    }
    // A blank tag such as "  " is refused, so the base tag is never blank.
    if (tag.trim().length() == 0) {
      throw new IllegalStateException("tag may not be empty");
    }
    this.tag = tag;
    return settings;
  }

  @Override
  public Settings getSettings() {
    return settings;
  }

  @Override
  public Printer t(String tag, int methodCount) {
    // A null tag keeps any one-time tag already set on this thread.
    if (tag != null) {
      localTag.set(tag);
    }
    localMethodCount.set(methodCount);
    return this;
  }

  @Override
  public void d(String message, Object... args) {
    log(Log.DEBUG, message, args);
  }

  @Override
  public void e(Throwable throwable, String message, Object... args) {
    // With both a throwable and a message, the stack trace is appended after " : ". With only a
    // throwable, the stack trace becomes the message.
    if (throwable != null && message != null) {
      message += " : " + Log.getStackTraceString(throwable);
    }
    if (throwable != null && message == null) {
      message = Log.getStackTraceString(throwable);
    }
    if (message == null) {
      message = "No message/exception is set";
    }
    log(Log.ERROR, message, args);
  }

  @Override
  public void w(String message, Object... args) {
    log(Log.WARN, message, args);
  }

  @Override
  public void i(String message, Object... args) {
    log(Log.INFO, message, args);
  }

  @Override
  public void v(String message, Object... args) {
    log(Log.VERBOSE, message, args);
  }

  @Override
  public void wtf(String message, Object... args) {
    log(Log.ASSERT, message, args);
  }

  @Override
  public void json(String json) {
    if (TextUtils.isEmpty(json)) {
      log(Log.DEBUG, "Empty/Null json content");
      return;
    }
    try {
      json = json.trim();
      if (json.startsWith("{")) {
        log(Log.DEBUG, new JSONObject(json).toString(JSON_INDENT));
      } else if (json.startsWith("[")) {
        log(Log.DEBUG, new JSONArray(json).toString(JSON_INDENT));
      } else {
        e(null, "Invalid Json");
      }
    } catch (JSONException e) {
      // Without a cause only the exception's message is logged; with one, the cause's message is
      // followed by the input on a new line.
      e(null, e.getCause() == null ? e.getMessage() : e.getCause().getMessage() + "\n" + json);
    }
  }

  @Override
  public void xml(String xml) {
    if (TextUtils.isEmpty(xml)) {
      log(Log.DEBUG, "Empty/Null xml content");
      return;
    }
    try {
      Source xmlInput = new StreamSource(new StringReader(xml));
      StreamResult xmlOutput = new StreamResult(new StringWriter());
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      transformer.transform(xmlInput, xmlOutput);
      // Breaks the line after the first '>' of the transformed output.
      log(Log.DEBUG, xmlOutput.getWriter().toString().replaceFirst(">", ">\n"));
    } catch (Exception e) {
      e(null, e.getMessage() + "\n" + xml);
    }
  }

  private synchronized void log(int priority, String message, Object... args) {
    String oneTimeTag = localTag.get();
    // The one-time values are cleared before the level check, so they are consumed even when
    // nothing is printed.
    localTag.remove();
    localMethodCount.remove();
    if (settings.getLogLevel() == LogLevel.NONE) {
      return;
    }
    // Formatting runs only when arguments are given, so d("100%") prints as is, while d("%d
    // items", 3) prints "3 items".
    String text = args == null || args.length == 0 ? message : String.format(message, args);
    if (settings.isShowThreadInfo()) {
      text = "Thread: " + Thread.currentThread().getName() + " | " + text;
    }
    // Base tag "APP" with one-time tag "NET" gives "APP-NET"; a one-time tag equal to the base
    // gives just "APP".
    String logTag = oneTimeTag != null && !oneTimeTag.equals(tag) ? tag + "-" + oneTimeTag : tag;
    Log.println(priority, logTag, text);
  }
}
