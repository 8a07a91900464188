/*
 * Wraps an outgoing message in a parcelable carrier, adds it to the cache and passes it to a
 * service through an intent built by the base operation. The bundle holds the carrier under "MSG".
 * When the message has an @ header, it also holds either a flag for mentioning everyone or a list
 * of receipt entries, one per mentioned uid. The work is handed off through startService rather
 * than done here.
 */
package nd.sdp.android.im.core.crossprocess.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.core.IMTransportOperationType;
import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.core.aidl.ReceiptInfo;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;

import java.util.ArrayList;

import nd.sdp.android.im.core.crossprocess.enumConst.ConcreteMessageType;
import nd.sdp.android.im.core.im.imCore.codec.manager.ICacheOperator;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;

public class SendMessage extends BaseMessageOperation {

    public SendMessage(Context pContext, ICacheOperator pCache, IMessage msg) {
        super(pContext, pCache, msg);
    }

    @Override
    public void doRequest() {
        // The carrier is built from msg. Its type info is set only when msg is an SDPMessageImpl;
        // otherwise it keeps whatever the BaseSdpMessage constructor gives it.
        BaseSdpMessage carrierMsg = new BaseSdpMessage(msg);
        if (msg instanceof SDPMessageImpl)
            carrierMsg.setTypeInfo(IMTransportOperationType.SendNormalMessage.getValue(),
                    ConcreteMessageType.SDPMessageImpl.getValue());
        TransportLogUtils.TestE("CoreService", "send Message:" + carrierMsg.toString());
        // The message goes into the cache before the service is started, so it is already cached
        // when the intent arrives.
        this.mCache.addCacheMessage(msg);
        Intent in = super.genIntent();
        Bundle bundle = super.genBundle(10023);
        bundle.putParcelable("MSG", carrierMsg);
        //@群的消息要带上@的们
        if (msg instanceof ISDPMessage) {
            MessageHeader_At at = ((ISDPMessage) msg).getHeader(MessageHeader_At.class);
            if (at != null) {
                String[] uids = at.getAtUids();
                // A header with a null or empty uid array adds no receipt keys at all.
                if (uids != null && uids.length > 0) {
                    // Only the first uid is checked. If it equals "all" in any case, only
                    // RECEIPT_ALL is set, so ["ALL","42"] ignores "42".
                    if ("all".equalsIgnoreCase(uids[0])) {
                        bundle.putBoolean("RECEIPT_ALL", true);
                    } else {
                        // Otherwise every uid becomes its own ReceiptInfo, duplicates included.
                        // For example, ["7","9","7"] gives three entries.
                        ArrayList<ReceiptInfo> infoArrayList = new ArrayList<ReceiptInfo>();
                        for (String uid : uids) {
                            ReceiptInfo info = new ReceiptInfo(uid);
                            infoArrayList.add(info);
                        }
                        bundle.putParcelableArrayList("RECEIPT_INFOS", infoArrayList);
                    }
                }
            }
        }
        // The extras are attached only after every key has been put into the bundle.
        in.putExtras(bundle);
        this.getContext().startService(in);
    }

}
