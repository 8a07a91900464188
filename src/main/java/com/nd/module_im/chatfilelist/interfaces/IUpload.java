/*
 * Uploads a local file into a conversation and exposes the store of upload records.
 */
package com.nd.module_im.chatfilelist.interfaces;

import com.nd.module_im.chatfilelist.bean.UploadDentry;

public interface IUpload {

    UploadDentry upload(String conversationId, String localPath, String md5, int fontType, long fontId) throws Exception;

    IUploadDbOperator getDbOperator();
}
