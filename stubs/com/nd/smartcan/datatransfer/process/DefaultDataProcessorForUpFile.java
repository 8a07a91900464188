// Stand-in for the smartcan data-transfer upload processor: posts the local file to the url as
// multipart/form-data (field "file", plus the entries of a Map handed as post data) and returns
// the answer text.
package com.nd.smartcan.datatransfer.process;

import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class DefaultDataProcessorForUpFile implements IDataProcessor {

    private static final String LINE = "\r\n";

    @Override
    public Object onPreExecute() {
        return null;
    }

    @Override
    public Object processData(String requsetParam, String storeParam, IDataProcessListenerForAdapter listener,
                              Object postData, Map<String, Object> requestPropertyHashMap, Object lastDealWith)
            throws Exception {
        File file = new File(storeParam);
        if (!file.isFile()) {
            throw new IOException("no file to upload: " + storeParam);
        }
        if (listener.isStop() || listener.isPause()) {
            return null;
        }
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        StringBuilder head = new StringBuilder();
        if (postData instanceof Map) {
            for (Map.Entry<?, ?> field : ((Map<?, ?>) postData).entrySet()) {
                head.append("--").append(boundary).append(LINE)
                        .append("Content-Disposition: form-data; name=\"").append(field.getKey()).append('"')
                        .append(LINE).append(LINE).append(field.getValue()).append(LINE);
            }
        }
        head.append("--").append(boundary).append(LINE)
                .append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName())
                .append('"').append(LINE)
                .append("Content-Type: application/octet-stream").append(LINE).append(LINE);
        byte[] headBytes = head.toString().getBytes("UTF-8");
        byte[] tailBytes = (LINE + "--" + boundary + "--" + LINE).getBytes("UTF-8");
        long total = file.length();

        HttpURLConnection conn = (HttpURLConnection) new URL(requsetParam).openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(60 * 1000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        if (requestPropertyHashMap != null) {
            for (Map.Entry<String, Object> header : requestPropertyHashMap.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    conn.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
                }
            }
        }
        conn.setFixedLengthStreamingMode(headBytes.length + total + tailBytes.length);
        InputStream in = null;
        OutputStream out = null;
        try {
            out = conn.getOutputStream();
            out.write(headBytes);
            in = new FileInputStream(file);
            byte[] buffer = new byte[32 * 1024];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (listener.isStop() || listener.isPause()) {
                    conn.disconnect();
                    return null;
                }
                out.write(buffer, 0, read);
                done += read;
                listener.onNotifyProgress(done, total);
            }
            out.write(tailBytes);
            out.flush();
            int code = conn.getResponseCode();
            InputStream answer = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (answer != null) {
                try {
                    IoUtils.copy(answer, body);
                } finally {
                    IoUtils.closeSilently(answer);
                }
            }
            String text = body.toString("UTF-8");
            if (code >= 400) {
                throw new SelfIOException("HTTP " + code + " for " + requsetParam + ": " + text, code);
            }
            return text;
        } finally {
            IoUtils.closeSilently(in);
            IoUtils.closeSilently(out);
            conn.disconnect();
        }
    }

    @Override
    public Object onPostExecute(Object processedData) {
        return processedData;
    }
}
