/*
 * Writes each log record as a UTF-8 line to a file named after the configured name, with ${...}
 * variables filled in, plus a suffix stamped with the time the file was opened. The first append
 * opens the file through activateHandler. Before each later write, expandAppend compares the
 * RecordOutputStream wrapper's count with maxSize and, once it is exceeded, closes the stream and
 * opens a fresh timestamped file. outStream is the state these steps share, and null means no file
 * is open.
 */
package com.nd.hy.android.logger.core.appender.impl;

import com.nd.hy.android.logger.core.LogMessage;
import com.nd.hy.android.logger.core.appender.Appender;
import com.nd.hy.android.logger.core.appender.io.RecordOutputStream;
import com.nd.hy.android.logger.core.externs.FilePicker;
import com.nd.hy.android.logger.core.kernel.Kernel;
import com.nd.hy.android.logger.core.utils.StringUtils;
import com.nd.hy.android.logger.core.utils.TimeUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Date;

/**
 * File appender that starts a new file, named after the configured file name and the time it is
 * made, whenever the current one has grown past {@link #maxSize} bytes.
 */
public class FileDateSizeAppender extends Appender {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** file name; may hold ${property} variables */
    protected String fileName;
    protected boolean fileAppend = true;
    protected boolean buffered = false;
    protected boolean immediateFlush = true;
    protected int bufferSize = 8 * 1024;
    /** bytes */
    protected long maxSize = 5 * 1024 * 1024;
    protected FilePicker filePicker = new FilePicker();

    /**
     * Null before the first append and after closeStream; append reopens the file when it finds
     * null here.
     */
    private OutputStream outStream;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public OutputStream getOutStream() {
        return outStream;
    }

    public void setOutStream(OutputStream outStream) {
        this.outStream = outStream;
    }

    /** Opens the output file; @return whether it could be opened */
    public boolean activateHandler() {
        try {
            createFile(fileName, fileAppend, buffered, bufferSize);
            return true;
        } catch (IOException e) {
            Kernel.logError("File date size appender cannot open " + fileName, e);
            return false;
        }
    }

    /** Opens a new file for the given name, stamped with the current time; @return its path */
    public String createFile(String filename, boolean fileAppend, boolean buffered, int bufferSize)
            throws IOException {
        // The suffix is yyyyMMdd-HHmmss, so "${user.home}/app.log" becomes that property's value,
        // then "/app.log.", then the stamp; two files opened within one second get the same path.
        String path = StringUtils.replacePropertyVar(filename) + "."
                + TimeUtils.getFormatter("yyyyMMdd-HHmmss").format(new Date());
        // Buffering turns per-record flushing off for good, so records reach the file when the
        // buffer fills or the stream closes.
        if (buffered) {
            immediateFlush = false;
        }
        OutputStream out = filePicker.getOutputStream(path, fileAppend);
        if (buffered) {
            out = new BufferedOutputStream(out, bufferSize);
        }
        // The counting wrapper sits outside the buffer, so it sees writes before they are
        // buffered.
        setOutStream(expandOutStream(path, out));
        return path;
    }

    public OutputStream expandOutStream(String filename, OutputStream outStream) {
        // The file's present length (0 when it does not exist yet) is the wrapper's starting
        // count, so earlier bytes of an appended file count toward maxSize.
        return new RecordOutputStream(outStream, new File(filename).length());
    }

    public void closeStream() {
        if (outStream != null) {
            try {
                outStream.close();
            } catch (IOException e) {
                Kernel.logError("File date size appender cannot close its file", e);
            }
            // Cleared even when close fails, so the next append opens a new file.
            outStream = null;
        }
    }

    /** Rolls to a new file once the current one is bigger than {@link #maxSize}. */
    protected void expandAppend(LogMessage msg, String strMsg) throws Exception {
        OutputStream out = getOutStream();
        // A stream set through setOutStream that is not a RecordOutputStream never rolls.
        if (out instanceof RecordOutputStream && ((RecordOutputStream) out).getCount() > maxSize) {
            closeStream();
            // If this throws, outStream stays null and the next append tries activateHandler
            // again.
            createFile(fileName, fileAppend, buffered, bufferSize);
        }
    }

    @Override
    public boolean needPattern() {
        return true;
    }

    @Override
    public void append(LogMessage msg, String log) throws Exception {
        if (getOutStream() == null && !activateHandler()) {
            return;
        }
        // Rolling comes before the write, so a new file starts only with the record after the one
        // that passed the limit.
        expandAppend(msg, log);
        OutputStream out = getOutStream();
        if (out == null) {
            return;
        }
        String text = getThrowMessage(log, msg.getThrowableInfo().getThrowable()) + "\n";
        out.write(text.getBytes(UTF8));
        if (immediateFlush) {
            out.flush();
        }
    }
}
