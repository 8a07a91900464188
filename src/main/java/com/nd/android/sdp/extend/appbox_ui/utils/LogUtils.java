/*
 * Appends timestamped text lines to a per-day log file on the SD card, or in the internal cache
 * when no SD path is available. writeLogToFile formats the line on the caller's thread and queues
 * the write on one shared single-thread executor. Calls therefore return at once and lines reach
 * the file in call order. getLogFileToWrite picks and creates the directory and file for each
 * write. getFunctionName describes the calling frame and stores its class name in the public tag
 * field.
 */
package com.nd.android.sdp.extend.appbox_ui.utils;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogUtils {

    public static String tag = "";
    static final String LINE_SEPERATOR = "\r\n";

    static ExecutorService LogExecutor = Executors.newSingleThreadExecutor();

    private static String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }

        // The first frame that is not native, not in Thread and not in LogUtils is taken as the
        // caller.
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }

            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }

            if (st.getClassName().equals(LogUtils.class.getName())) {
                continue;
            }

            tag = st.getClassName();

            return "[ " + Thread.currentThread().getName() + ": "
                    + st.getFileName() + ":" + st.getLineNumber() + " "
                    + st.getMethodName() + " ]";
        }

        return null;
    }

    public static void writeLogToFile(Context ctx, String strMsg) {
        try {

            // The time is captured here, so the file chosen follows the call's date even if the
            // queued write runs after midnight.
            final Calendar calendarCur = Calendar.getInstance();
            Date time = calendarCur.getTime();
            long lt = time.getTime();
            StringBuilder sb = new StringBuilder();
            // Each line reads [HH:mm:ss.SSS], then the epoch milliseconds, a colon and the
            // message, and always ends in CRLF.
            sb.append("[").append(new SimpleDateFormat("HH:mm:ss.SSS").format(time)).append("]").append(lt).append(": ");
            String s = sb.append(strMsg).toString();
            final String msg = !s.endsWith(LogUtils.LINE_SEPERATOR) ? s + LogUtils.LINE_SEPERATOR : s;
            // The queued task holds the application context, not the caller's, so a pending write
            // does not keep an Activity alive.
            final Context appCtx = ctx.getApplicationContext();

            LogExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    File fLog = getLogFileToWrite(appCtx, calendarCur);
                    if (fLog != null) {

                        FileOutputStream fos = null;
                        // Write failures are swallowed and the line is lost; the stream is still
                        // closed in finally.
                        try {
                            fos = new FileOutputStream(fLog, true);
                            byte[] bytes = msg.getBytes(Charset.forName("UTF-8"));
                            fos.write(bytes);
                        } catch (FileNotFoundException e) {
                            // do nothing
                        } catch (IOException e) {
                            // do nothing
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static File getLogFileToWrite(Context ctx, Calendar calendar) {
        // One file per day, named appbox_yyyy-MM-dd.log, inside a Log folder under the chosen base
        // directory.
        String strLogName = "appbox_" + new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()) + ".log";
        String strDir = SdCardUtils.getSdCardPath();  // sd目录
        StringBuilder sbDir = new StringBuilder(strDir == null ? "" : strDir);  // null时置为空字符串
        if (sbDir.length() == 0) {  // 没有sd卡，放到内部存储
            sbDir.append(SdCardUtils.getInternalStoreCacheDir(ctx));
        }

        File fLog = null;
        // Returns null when neither storage path is available, when the Log folder cannot be
        // created, or when the file cannot be created; the caller then drops the line.
        if (sbDir.length() == 0) {  // 两处存储都不可用时
            return fLog;
        }

        strDir = sbDir.append("Log").append(File.separator).toString();
        File fLogDir = new File(strDir);   // 打开或创建Log目录
        if (!fLogDir.exists() && !fLogDir.mkdirs()) {
            return fLog;
        }

        fLog = new File(strDir + strLogName);

        if (!fLog.exists()) {      // 每次都检查一次
            try {
                fLog.createNewFile();
            } catch (IOException e) {
                fLog = null;
            }
        }

        return fLog;
    }
}
