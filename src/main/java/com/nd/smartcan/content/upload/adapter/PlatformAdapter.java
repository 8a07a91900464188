/*
 * Contract for a storage platform: one method sends a file in parts with progress listener and
 * context, the other sends it in a single request; both return a Dentry.
 */
package com.nd.smartcan.content.upload.adapter;

import android.content.Context;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;

import java.io.File;
import java.util.Map;
import java.util.UUID;

public abstract class PlatformAdapter {
    public abstract Dentry multipartUpload(Context context,
                                IDataProcessListenerForAdapter listener,UUID session,Dentry dentry,String url,Object userData,Map<String, Object> requestPropertyHashMap,File fileLocalPath) throws Exception;
    public abstract Dentry upload(UUID uuid, Dentry dentry, String url, Map<String, Object> requestPropertyHashMap, File uploadFile)  throws Exception;
}
