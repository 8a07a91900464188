/*
 * Process-wide registry that hands out the file-list service and an upload handler for each
 * contact type. The singleton fills its map once, in the constructor. Keys 1, 2 and 4 share one
 * Upload object, and key 3 gets an Upload_Cnf. These keys are the same CHAT_CONTACT_TYPE values
 * that the list activities launch with.
 */
package com.nd.module_im.chatfilelist;

import com.nd.module_im.chatfilelist.interfaces.IFileList;
import com.nd.module_im.chatfilelist.interfaces.IUpload;
import com.nd.module_im.chatfilelist.interfaces.impl.FileList;
import com.nd.module_im.chatfilelist.interfaces.impl.Upload;
import com.nd.module_im.chatfilelist.interfaces.impl.Upload_Cnf;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public final class ChatFileSdk {
    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ChatFileSdk instance = null;
    private Map<Integer, IUpload> mUploadMap = new HashMap<>();

    public static ChatFileSdk getInstance() {
        if (instance == null) {
            synchronized(ChatFileSdk.class) {
                if (instance == null) {
                    instance = new ChatFileSdk();
                }
            }
        }

        return instance;
    }

    private ChatFileSdk() {
        registerUpload();
    }

    private void registerUpload() {
        IUpload upload = new Upload();
        // One Upload instance is reused for these three keys, so any state it holds is shared
        // across those contact types.
        mUploadMap.put(2, upload);
        mUploadMap.put(1, upload);
        mUploadMap.put(4, upload);
        mUploadMap.put(3, new Upload_Cnf());
    }

    public IFileList getFileList() {
        return FileList.getInstance();
    }

    /**
     * An unknown contact type is logged and given a fresh Upload, which is cached so later calls
     * for that type return the same object.
     */
    public IUpload getUpload(int contactType) {
        IUpload upload = mUploadMap.get(contactType);

        if(upload == null){
            Logger.w("getUpload error", "contactType "+contactType);
            upload = new Upload();
            mUploadMap.put(contactType, upload);
        }

        return upload;
    }
}
