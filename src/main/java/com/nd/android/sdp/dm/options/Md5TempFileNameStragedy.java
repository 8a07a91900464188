/*
 * The temp name is the lowercase md5 hex of the url's bytes plus .tmp, so the same url always maps
 * to the same temp file.
 */
package com.nd.android.sdp.dm.options;

import com.nd.android.sdp.dm.utils.IoUtils;

/**
 * 临时文件名为 url 的 md5
 */
public class Md5TempFileNameStragedy implements TempFileNameStragedy {

    @Override
    public String getTempFileName(String url) {
        return IoUtils.md5(url.getBytes()) + ".tmp";
    }
}
