package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.enumConst.ControlType;

/** A control message (recall, burn...). */
public interface IControlMessage extends ISDPMessage {
    ControlType getControlType();
}
