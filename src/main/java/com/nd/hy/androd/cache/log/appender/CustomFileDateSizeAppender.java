/*
 * Writes log records to files and rolls to a new file when the current one grows past maxSize or
 * vanishes from disk. Each closed file is zipped and the plain copy deleted. activateHandler
 * resumes the newest plain file in the log directory. expandOutStream records that path in
 * curFilePath, which closeStream and expandAppend then read. expandAppend checks every record and,
 * when a roll is due, calls closeStream and then createFile. createFile deletes the oldest
 * archives once the directory tree grows past maxDirFileSize.
 */
package com.nd.hy.androd.cache.log.appender;

import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.androd.cache.log.model.FileComparator;
import com.nd.hy.androd.cache.log.model.FileInfo;
import com.nd.hy.androd.cache.log.utils.ZipUtil;
import com.nd.hy.android.logger.core.LogMessage;
import com.nd.hy.android.logger.core.appender.impl.FileDateSizeAppender;
import com.nd.hy.android.logger.core.appender.io.RecordOutputStream;
import com.nd.hy.android.logger.core.kernel.Kernel;
import com.nd.hy.android.logger.core.utils.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomFileDateSizeAppender extends FileDateSizeAppender {

    private static final String TAG = CustomFileDateSizeAppender.class.getSimpleName();

    /**
     * Path of the live log file; closeStream zips the file at this path, and expandAppend checks
     * that it still exists.
     */
    private String curFilePath;
    /**
     * File limit size。
     */
    private long maxDirFileSize = 200 * 1024 * 1024;/*Unit b*/

    /**
     * Number of zip archives removed per pruning pass. Pruning happens only when more archives
     * than this exist: with the default 3, four archives lose three, while exactly three archives
     * are all kept.
     */
    private int delFileCountThreshold = 3;


    @Override
    public boolean activateHandler() {
        if (!TextUtils.isEmpty(this.fileName)) {

            // Besides logging, this resolves property variables in fileName in place, so fileName
            // already holds the resolved path below.
            checkIsWhiteRoll();
            File f = new File(StringUtils.replacePropertyVar(this.fileName));

            File parentFile = f.getParentFile();
            // listFiles gives null when the parent cannot be listed; that case skips reuse and
            // goes to the superclass activation.
            File[] files = parentFile.listFiles();
            String filePath = null;
            if (files != null && files.length > 0) {

                // reuse the most recently modified file in the log directory
                long lastModifySize = 0;
                for (int i = 0; i < files.length; i++) {
                    // Directories and zip archives are skipped, so only a plain log file can be resumed.
                    if (files[i].lastModified() > lastModifySize && files[i].isFile()
                            && !files[i].getName().contains("zip")) {
                        filePath = files[i].getAbsolutePath();
                        lastModifySize = files[i].lastModified();
                    }
                }
                // With no plain non-zip file found, control falls through to the superclass
                // activation.
                if (!TextUtils.isEmpty(filePath)) {
                    try {
                        if (this.buffered) {
                            // With buffering on, per-record flushing is switched off so the
                            // BufferedOutputStream of bufferSize bytes can batch writes.
                            this.immediateFlush = false;
                        }
                        OutputStream outStream = this.filePicker.getOutputStream(filePath, this.fileAppend);
                        if (outStream != null) {
                            if (this.buffered) {
                                outStream = new BufferedOutputStream(outStream, this.bufferSize);
                            }

                            // The overridden expandOutStream stores filePath in curFilePath, so a
                            // later closeStream zips this resumed file.
                            this.setOutStream(this.expandOutStream(filePath, outStream));
                        }
                        return true;
                    } catch (IOException ex) {
                        // An IOException while opening the reused file falls through to
                        // super.activateHandler.
                        ex.printStackTrace();
                    }
                }

            }
        }
        return super.activateHandler();
    }

    @Override
    public OutputStream expandOutStream(String filename, OutputStream outStream) {
        // Recording the path here covers both the resumed file and any file the superclass opens.
        curFilePath = filename;
        return super.expandOutStream(filename, outStream);
    }

    @Override
    public void closeStream() {
        // Closing comes first so the file is no longer written to while it is compressed; the
        // plain file is deleted only when it still exists.
        super.closeStream();
        File curFile = new File(curFilePath);
        if (curFile.exists()) {
            ZipUtil.zip(curFilePath);
            curFile.delete();
        }

    }

    @Override
    public String createFile(String filename, boolean fileAppend, boolean buffered, int bufferSize) throws IOException {
        // The superclass creates the file and returns its path; pruning runs only when that path
        // exists on disk.
        String retStr = super.createFile(filename, fileAppend, buffered, bufferSize);
        File retFile = new File(retStr);
        if (retFile.exists()) {
            try {
                File pDirFile = retFile.getParentFile();
                // Every file under the parent counts toward the limit, zip archives and plain logs
                // alike, including files in subfolders.
                long totalFileSize = getFileSize(pDirFile);
                if (totalFileSize > maxDirFileSize) {
                    File[] cFList = pDirFile.listFiles();
                    List<FileInfo> fileInfoList = new ArrayList<>();
                    for (File cFile : cFList) {
                        // Only entries whose names contain zip are candidates for deletion.
                        if (cFile.getName().contains("zip")) {
                            FileInfo fileInfo = new FileInfo();
                            fileInfo.setFilePath(cFile.getAbsolutePath());
                            fileInfo.setLastModifyTime(cFile.lastModified());
                            fileInfoList.add(fileInfo);
                        }
                    }
                    // After sorting with FileComparator, the first delFileCountThreshold entries
                    // are the ones deleted.
                    Collections.sort(fileInfoList, new FileComparator());
                    if (delFileCountThreshold < fileInfoList.size()) {
                        for (int i = 0; i < delFileCountThreshold; i++) {
                            new File(fileInfoList.get(i).getFilePath()).delete();
                        }
                    }
                }
            } catch (Exception e) {
                // A failure while measuring or pruning is printed and ignored, and the new file's
                // path is still returned.
                e.printStackTrace();
            }

        }
        return retStr;
    }

    /**
     * Adds up the byte lengths of all files under f, recursing into directories. If f cannot be
     * listed, the null listing throws, and createFile catches that.
     */
    private long getFileSize(File f) throws Exception {
        long size = 0;
        File fList[] = f.listFiles();
        for (int i = 0; i < fList.length; i++) {
            if (fList[i].isDirectory()) {
                size = size + getFileSize(fList[i]);
            } else {
                size = size + fList[i].length();
            }
        }
        return size;
    }

    @Override
    protected void expandAppend(LogMessage msg, String strMsg) throws Exception {
        // Runs for each record; the stream installed earlier is cast to RecordOutputStream so its
        // count can be compared with maxSize.
        RecordOutputStream ros = (RecordOutputStream) getOutStream();
        if (null != ros) {
            long size = ros.getCount();
            // A roll also happens when curFilePath has been removed from disk, so a deleted log
            // file is replaced by a fresh one.
            if (size > this.maxSize
                    || (! TextUtils.isEmpty(curFilePath) && ! new File(curFilePath).exists())) {
                closeStream();
                try {
                    // createFile also prunes old archives if the directory is over maxDirFileSize.
                    createFile(fileName, fileAppend, buffered, bufferSize);
                } catch (IOException e) {
                    // A failed creation is only reported through the logger kernel.
                    Kernel.logError("File date size appender create file " + fileName + " failed."
                    );
                }
            }
        }
    }


    /**
     * Lists the files in the log directory and logs, at info level, each one modified before now
     * plus 15 minutes. Because that limit lies 900000 ms in the future, any file written up to now
     * matches.
     */
    private void checkIsWhiteRoll() {
        if (!TextUtils.isEmpty(this.fileName)) {
            long rollTime = System.currentTimeMillis() + 15 * 60 * 1000;
            this.fileName = StringUtils.replacePropertyVar(this.fileName);
            File f = new File(this.fileName);

            File parentFile = f.getParentFile();
            File[] files = parentFile.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isFile() && (rollTime - file.lastModified()) > 0) {
                        Log.i(TAG, "uploadWhiteRollFile:" + file.getName());
                    }
                }
            }
        }
    }

    public long getMaxDirFileSize() {
        return maxDirFileSize;
    }

    public void setMaxDirFileSize(long maxDirFileSize) {
        // Read on each createFile call, so a change applies from the next roll.
        this.maxDirFileSize = maxDirFileSize;
    }

    public int getDelFileCountThreshold() {
        return delFileCountThreshold;
    }

    public void setDelFileCountThreshold(int delFileCountThreshold) {
        // Also read on each createFile call.
        this.delFileCountThreshold = delFileCountThreshold;
    }
}
