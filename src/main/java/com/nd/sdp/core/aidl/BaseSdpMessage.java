/*
 * Message object passed between processes as a Parcelable and mapped to JSON through Gson
 * annotations. It holds content, server and local IDs, time, sequence numbers, the resend count,
 * the QoS and feedback flags, and two int type fields set locally through setTypeInfo. The two
 * type fields have no @Expose, so a Gson instance built to require the annotation leaves them out
 * of JSON, while the parcel always carries them. The copy constructor fills the IMessage fields
 * from another message and leaves both type fields at 0 for a later setTypeInfo call.
 */
package com.nd.sdp.core.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseSdpMessage implements Parcelable, IMessage {
    /**
     * 会话消息体内容
     */
    @Expose
    @SerializedName("send_content")
    private String strSendContent = "";
    /**
     * 生成的消息id
     */
    @Expose
    @SerializedName("msg_id")
    private long lMsgId = 0;
    /**
     * 消息发送的时间
     */
    @Expose
    @SerializedName("time")
    private long lTime = 0;
    /**
     * 会话id
     */
    @Expose
    @SerializedName("conv_id")
    private String strConvId = "";

    /**
     * 会话的seq
     */
    @Expose
    @SerializedName("seq")
    private int nSeq = 0;
    /**
     * 收件箱中的消息ID
     */
    @Expose
    @SerializedName("inbox_msg_id")
    private long lInboxMsgId = 0;
    /**
     * 重发次数
     */
    @Expose
    @SerializedName("resend")
    private int nResend = 0;

    /**
     * Copied from IMessage.getQosFlag and sent as a plain int; this class gives it no meaning
     * beyond that.
     */
    @Expose
    @SerializedName("qos_flag")
    private int nQosFlag = 0;

    /**
     * 本地产生消息ID
     */
    @Expose
    @SerializedName("local_msg_id")
    private String strLocalMsgID = "";

    /**
     * 消息所标识的类型，用于分发
     */
    @Expose
    @SerializedName("content_type")
    private String strContentType = "";

    /**
     * 是否需要服务器返回回执，默认：false
     */
    @Expose
    @SerializedName("need_feedback")
    private boolean bNeedFeedback = false;

    /**
     * A long message sequence, kept apart from the int conversation seq in nSeq.
     */
    @Expose
    @SerializedName("msg_seq")
    private long lMsgSeq = 0L;

    /**
     * 消息发送的类型,用于和本地的操作类型进行墙裂关联， 比如说发送已读消息，发送消息给对方，获取最大的已读等
     */
    private int nMessageType = 0;
    /**
     * 为进行进一步的Message进行控制  针对于Message的具体情况
     */
    private int nConcreteMsgType = 0;


    /**
     * Used by ICoreLayerOperator's stub to rebuild a message from incoming binder data.
     */
    public static final Creator<BaseSdpMessage> CREATOR = new Creator<BaseSdpMessage>() {

        @Override
        public BaseSdpMessage[] newArray(int pSize) {
            return new BaseSdpMessage[pSize];
        }

        @Override
        public BaseSdpMessage createFromParcel(Parcel pParcel) {
            BaseSdpMessage msg = new BaseSdpMessage(pParcel);
            return msg;
        }

    };

    /**
     * Leaves every string empty, every number 0 and the feedback flag false.
     */
    public BaseSdpMessage() {
        //Do nothing!
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one method
     * must be added at the same position in the other, or every later value is read wrongly.
     */
    protected BaseSdpMessage(Parcel pParcel) {
        this.strSendContent = pParcel.readString();
        this.lMsgId = pParcel.readLong();
        this.lTime = pParcel.readLong();
        this.strConvId = pParcel.readString();
        this.nSeq = pParcel.readInt();
        this.lInboxMsgId = pParcel.readLong();
        this.nResend = pParcel.readInt();
        this.nQosFlag = pParcel.readInt();
        this.strLocalMsgID = pParcel.readString();
        this.strContentType = pParcel.readString();
        // The boolean travels as a byte, 1 for true and 0 for false.
        this.bNeedFeedback = pParcel.readByte() != 0;
        this.lMsgSeq = pParcel.readLong();

        this.nMessageType = pParcel.readInt();
        this.nConcreteMsgType = pParcel.readInt();
    }

    /**
     * Throws IllegalArgumentException on null. The strings are taken as the source returns them,
     * so they may be null despite the empty-string defaults, and both type fields stay 0.
     */
    public BaseSdpMessage(IMessage pMsg) {
        if (pMsg == null) {
            throw new IllegalArgumentException("null message");
        }

        this.strSendContent = pMsg.getSendContent();

        this.lMsgId = pMsg.getMsgId();
        this.lTime = pMsg.getTime();
        this.strConvId = pMsg.getConversationId();
        this.nSeq = pMsg.getSeq();
        this.lInboxMsgId = pMsg.getInboxMsgId();

        this.nResend = pMsg.getResend();
        this.nQosFlag = pMsg.getQosFlag();
        this.strLocalMsgID = pMsg.getLocalMsgID();
        this.strContentType = pMsg.getContentType();
        this.bNeedFeedback = pMsg.isNeedFeedback();

        this.lMsgSeq = pMsg.getMsgSeq();

    }

    /**
     * 设置操作类型---》操作类型比如说为何种类型发送等；
     *
     * @param pOperationType
     * @param pConcreteType
     */
    public void setTypeInfo(int pOperationType, int pConcreteType) {
        // Sets the operation type first and then the concrete type; both go into the parcel but
        // not into JSON.
        setOperationType(pOperationType);
        setConcreteMsgType(pConcreteType);
    }


    /**
     * 会话消息体内容
     */
    public String getSendContent() {
        return this.strSendContent;
    }

    /**
     * 生成的消息id
     */
    public long getMsgId() {
        return this.lMsgId;
    }

    /**
     * 消息发送的时间
     */
    public long getTime() {
        return this.lTime;
    }

    /**
     * 会话id
     */
    public String getConversationId() {
        return this.strConvId;
    }

    /**
     * 会话的seq
     */
    public int getSeq() {
        return this.nSeq;
    }

    /**
     * 收件箱中的消息ID
     */
    public long getInboxMsgId() {
        return this.lInboxMsgId;
    }

    /**
     * 重发次数
     */
    public int getResend() {
        return nResend;
    }

    /**
     * Here it only stores the new count in the field.
     */
    public void setResendAndSave(int pResend) {
        this.nResend = pResend;
    }

    public int getQosFlag() {
        return nQosFlag;
    }

    /**
     * 本地产生消息ID
     */
    public String getLocalMsgID() {
        return strLocalMsgID;
    }

    /**
     * 消息所标识的类型，用于分发
     */
    public String getContentType() {
        return strContentType;
    }

    public boolean isNeedFeedback() {
        return bNeedFeedback;
    }

    public long getMsgSeq() {
        return lMsgSeq;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel pParcel, int pI) {
        // Write order: content, msgId, time, convId, seq, inboxId, resend, qos, localId,
        // contentType, feedback byte, msgSeq, then the two type ints.
        pParcel.writeString(this.strSendContent);
        pParcel.writeLong(this.lMsgId);
        pParcel.writeLong(this.lTime);
        pParcel.writeString(this.strConvId);
        pParcel.writeInt(this.nSeq);
        pParcel.writeLong(this.lInboxMsgId);
        pParcel.writeInt(this.nResend);
        pParcel.writeInt(this.nQosFlag);
        pParcel.writeString(this.strLocalMsgID);
        pParcel.writeString(this.strContentType);
        pParcel.writeByte((byte) (this.bNeedFeedback ? 1 : 0));
        pParcel.writeLong(this.lMsgSeq);

        // The type fields are written last, after all the fields that also go to JSON.
        pParcel.writeInt(this.nMessageType);
        pParcel.writeInt(this.nConcreteMsgType);
    }

    public int getMessageType() {
        return nMessageType;
    }

    public void setOperationType(int pMessageType) {
        this.nMessageType = pMessageType;
    }

    public int getConcreteMsgType() {
        return nConcreteMsgType;
    }

    public void setConcreteMsgType(int pConcreteMsgType) {
        this.nConcreteMsgType = pConcreteMsgType;
    }

    /**
     * 用于打印
     *
     * @return
     */
    @Override
    public String toString() {
        // Leaves out seq, resend, QoS, feedback, msgSeq and both type fields.
        return "msgid:" + lMsgId + " time:" + lTime + " convid:" + strConvId + " inboxid:" + lInboxMsgId + " localmsgid:" + strLocalMsgID + " contenttype:" + strContentType + " content:" + strSendContent;
    }

    /**
     * 获取单行消息内容
     * @return
     */
    public String getSingleLineContent() {
        // Removes only CR-LF pairs; for example "a\r\nb\nc" becomes "ab\nc", so a lone \n or \r
        // stays.
        return strSendContent.replace("\r\n", "");
    }
}
