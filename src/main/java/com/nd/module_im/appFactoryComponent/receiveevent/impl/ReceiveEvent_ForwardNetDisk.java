/*
 * Builds a file message from net-disk parameters and, if MessageFactory creates one, opens contact
 * selection to forward it. md5 and file_name are required, file_size is converted to a long, and
 * local_file is optional.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * 网盘文件转发到聊天：参数 md5、file_name、file_size、local_file，选联系人后以文件消息发出
 */
public class ReceiveEvent_ForwardNetDisk extends ReceiveEvent_Base {
    /** 消息名：网盘转发 */
    private static final String EVENT_NET_DISK_FORWARD = "net_disk_forward";
    /** 处理：网盘转发 */
    private static final String DISPOSE_NET_DISK_FORWARD = "forwardNetDisk";

    public ReceiveEvent_ForwardNetDisk() {
        super(EVENT_NET_DISK_FORWARD, DISPOSE_NET_DISK_FORWARD, false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        if (param == null) {
            return null;
        }
        Object md5 = param.get("md5");
        Object name = param.get("file_name");
        Object size = param.get("file_size");
        Object localFile = param.get("local_file");
        // An empty md5 string counts as missing, but an empty file name does not.
        if (md5 == null || TextUtils.isEmpty(md5.toString()) || name == null) {
            Logger.w("imComponent", "net_disk_forward: no md5 or name");
            return null;
        }
        try {
            // A Number such as 2048.0 is truncated by longValue to 2048; any other value goes
            // through its text, so "2048" works, while a missing size gives "null" and a
            // NumberFormatException that the catch swallows.
            long fileSize = size instanceof Number ? ((Number) size).longValue() : Long.parseLong(String.valueOf(size));
            ISDPMessage message = MessageFactory.createFileMessageByMd5(md5.toString(), name.toString(), fileSize,
                    localFile == null ? null : localFile.toString());
            // When no message is created, no screen opens and nothing is logged.
            if (message != null) {
                SelectContactManager.startSelectContactActivityByForward(context, message, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
