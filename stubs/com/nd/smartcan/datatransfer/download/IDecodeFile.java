// Stand-in for the smartcan data-transfer IDecodeFile: opens the response stream of a download.
package com.nd.smartcan.datatransfer.download;

import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;

import java.io.IOException;
import java.util.Map;

public interface IDecodeFile {

    /**
     * @param url                    remote url
     * @param extra                  request body, or null for a GET
     * @param requestPropertyHashMap request headers (e.g. Range), may be null
     */
    ContentLengthInputStream getStream(String url, Object extra, Map<String, Object> requestPropertyHashMap)
            throws IOException;
}
