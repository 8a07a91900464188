package nd.sdp.android.im.core.im.imUtils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imCore.businessProcessor.BusinessProcessorFactory;
import nd.sdp.android.im.core.im.imCore.businessProcessor.IBusinessProcessor;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMAckPoster;
import nd.sdp.android.im.core.im.imCore.messageComplete.InboxDbOperator;
import nd.sdp.android.im.core.im.imCore.messageComplete.InboxItem;
import nd.sdp.android.im.core.im.imCore.messageReceiver.GroupMessageReceiver;
import nd.sdp.android.im.core.im.imCore.messageReceiver.IMessageReceiver;
import nd.sdp.android.im.core.im.imCore.messageReceiver.PersonMessageReceiver;
import nd.sdp.android.im.core.im.imCore.messageReceiver.PspMessageReceiver;
import nd.sdp.android.im.core.im.imCore.messageReceiver.SystemMessageReceiver;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** What the SDK does with messages wherever they come from. */
public final class IMSDKMessageUtils {
    private static final String LINE_SEPARATOR = "\r\n";

    private IMSDKMessageUtils() {
    }

    /** The "Name: value" lines of a message header, by name; an empty map for none. */
    public static Map<String, String> getHeaderMap(String header) {
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(header)) {
            return map;
        }
        for (String line : header.split(LINE_SEPARATOR)) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                map.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        return map;
    }

    /**
     * A received message the SDK doesn't keep: its inbox id is recorded (so the inbox needs no
     * completing there) and the server is told it arrived.
     */
    public static void ackAndAddToInbox(SDPMessageImpl message) {
        if (message == null) {
            return;
        }
        if (message.getInboxMsgId() > 0) {
            InboxItem item = new InboxItem();
            item.setMsgTime(message.getTime() >> 32);
            item.setInboxId(message.getInboxMsgId());
            InboxDbOperator.saveOperation(item);
        }
        IMAckPoster.INSTANCE.ackMessage(message);
    }

    /** Messages whose pictures are kept apart for the conversation's picture list. */
    public static boolean isNeedSavePictureKey(ISDPMessage message) {
        return message instanceof PictureMessageImpl || message instanceof VideoMessageImpl;
    }

    /** Forgets the upload of the message's file (its message was recalled). */
    public static void removeUploadInfo(SDPMessageImpl message) {
        SDPFileImpl file = message == null ? null : message.getUploadFile();
        if (file != null && !TextUtils.isEmpty(file.getPath())) {
            UploadManagerFactory.INSTANCE.getUploadManager(message.getConversationId()).deleteUploadInfo(file.getPath());
        }
    }

    /**
     * Hands a received message to the receiver of its contact's kind: system notifications (after
     * their business processor), group messages, official accounts' messages, else a person's.
     */
    public static void onMessageReceived(SDPMessageImpl message) {
        if (message == null) {
            return;
        }
        IMessageReceiver receiver;
        if (message instanceof SystemMessageImpl) {
            // a notice first does its business (groups, friends, the IM's own)
            IBusinessProcessor processor = BusinessProcessorFactory.instance
                    .getBusinessProcessor(((SystemMessageImpl) message).getSystemNotify());
            if (processor != null) {
                processor.processBusiness((SystemMessageImpl) message);
            }
            receiver = new SystemMessageReceiver();
        } else if (message.getEntityGroupType() == EntityGroupType.GROUP) {
            receiver = new GroupMessageReceiver();
        } else if (MessageEntity.getType(message.getSender(), false) == MessageEntity.PUBLIC_NUMBER) {
            receiver = new PspMessageReceiver();
        } else {
            receiver = new PersonMessageReceiver();
        }
        receiver.onReceiveMessage(message, null);
    }
}
