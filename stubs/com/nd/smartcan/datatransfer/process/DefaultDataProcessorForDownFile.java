// Stand-in for the smartcan data-transfer DefaultDataProcessorForDownFile: downloads into
// "<path>.tmp" and renames it to the path when complete. Returns the File, or null when stopped
// or paused.
package com.nd.smartcan.datatransfer.process;

import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.utils.FileUtils;
import com.nd.smartcan.datatransfer.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public class DefaultDataProcessorForDownFile implements IDataProcessor {

    public static final String TEMP_POSTFIX = ".tmp";
    private static final int BUFFER_SIZE = 32 * 1024;

    @Override
    public Object onPreExecute() {
        return null;
    }

    @Override
    public Object processData(String requsetParam, String storeParam, IDataProcessListenerForAdapter listener,
                              Object postData, Map<String, Object> requestPropertyHashMap, Object lastDealWith)
            throws Exception {
        if (listener.isStop() || listener.isPause()) {
            return null;
        }
        File target = new File(storeParam);
        File temp = new File(storeParam + TEMP_POSTFIX);
        long done = 0;
        long total = -1;
        ContentLengthInputStream in = null;
        OutputStream out = null;
        try {
            in = listener.getDecodeFile().getStream(requsetParam, postData, requestPropertyHashMap);
            total = in.availableLong();
            out = FileUtils.openOutput(temp, false, BUFFER_SIZE);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while (!listener.isStop() && !listener.isPause() && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                listener.onNotifyProgress(done, total < 0 ? done : total);
            }
            out.flush();
        } finally {
            IoUtils.closeSilently(out);
            IoUtils.closeSilently(in);
        }
        if (listener.isStop() || listener.isPause()) {
            temp.delete();
            return null;
        }
        if (total >= 0 && done < total) {
            temp.delete();
            throw new IOException("download ended at " + done + " of " + total + " bytes");
        }
        if (target.exists() && !target.delete()) {
            throw new IOException("cannot replace " + target);
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot move download to " + target);
        }
        return target;
    }

    @Override
    public Object onPostExecute(Object processedData) {
        return processedData;
    }
}
