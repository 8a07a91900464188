/*
 * Represents one incoming message as a Parcelable that also implements IArriveMessage, so it can
 * pass between processes and be read through that interface. Callers fill it with the no-arg
 * constructor and setters, writeToParcel flattens sixteen fields in a fixed order, and CREATOR
 * rebuilds a copy through the Parcel constructor. Strings default to empty, numbers to 0 and flags
 * to false until something assigns them.
 */
package com.nd.sdp.core.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收到的新消息实体
 */
public class SDPArriveMessage implements Parcelable, IArriveMessage {


    /**
     * Reads the sixteen fields in exactly the order writeToParcel writes them; adding, removing or
     * moving a field requires the same change in both places, or every later value is read from
     * the wrong position. The field initializers below run first, and these reads then overwrite
     * them.
     */
    protected SDPArriveMessage(Parcel in) {
        strSenderUri = in.readString();
        strContent = in.readString();
        lMsgId = in.readLong();
        lTime = in.readLong();
        lInboxMsgId = in.readLong();
        strConversationId = in.readString();
        nConvType = in.readInt();
        // Each boolean travels as one byte; writeToParcel writes 1 or 0, and here any nonzero byte
        // is taken as true.
        isRead = in.readByte() != 0;
        isNeedAck = in.readByte() != 0;
        isListen = in.readByte() != 0;
        isRecall = in.readByte() != 0;
        nPlatformType = in.readInt();
        lOwnerUid = in.readLong();
        lMsgSeq = in.readLong();
        mQosFlag = in.readInt();
        mFlag = in.readInt();
    }

    public static final Parcelable.Creator<SDPArriveMessage> CREATOR = new Parcelable.Creator<SDPArriveMessage>() {
        @Override
        public SDPArriveMessage createFromParcel(Parcel in) {
            return new SDPArriveMessage(in);
        }

        @Override
        public SDPArriveMessage[] newArray(int size) {
            return new SDPArriveMessage[size];
        }
    };

    /**
     * Starts as an empty string rather than null, so getSenderUri returns "" for a message built
     * with the no-arg constructor whose sender was never set.
     */
    private String strSenderUri = "";

    private String strContent = "";

    private long lMsgId = 0l;

    private long lTime = 0l;

    private long lInboxMsgId = 0l;

    private String strConversationId = "";

    private int     nConvType = 0;
    private boolean isRead = false;
    private boolean isNeedAck = false;

    private boolean isListen = false;

    private boolean isRecall = false;

    private int nPlatformType = 0;

    private long lOwnerUid = 0l;

    private long lMsgSeq = 0l;

    private int mQosFlag = 0;

    private int mFlag = 0;

    /**
     * Leaves every field at its declared default; the setters then fill in whatever the caller
     * knows.
     */
    public SDPArriveMessage(){

    }

    @Override
    public String getSenderUri() {
        return strSenderUri;
    }

    public void setSenderUri(String strSenderUri) {
        this.strSenderUri = strSenderUri;
    }

    @Override
    public String getContent() {
        return strContent;
    }

    public void setContent(String strContent) {
        this.strContent = strContent;
    }

    @Override
    public long getMsgId() {
        return lMsgId;
    }

    public void setMsgId(long lMsgId) {
        this.lMsgId = lMsgId;
    }

    @Override
    public long getTime() {
        return lTime;
    }

    public void setTime(long lTime) {
        this.lTime = lTime;
    }

    @Override
    public long getInboxMsgId() {
        return lInboxMsgId;
    }

    public void setInboxMsgId(long lInboxMsgId) {
        this.lInboxMsgId = lInboxMsgId;
    }

    @Override
    public String getConversationId() {
        return strConversationId;
    }

    public void setConversationId(String strConversationId) {
        this.strConversationId = strConversationId;
    }

    @Override
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    @Override
    public int getConvType() {
        return nConvType;
    }

    public void setConvType(int convType) {
        nConvType = convType;
    }

    @Override
    public boolean isNeedAck() {
        return isNeedAck;
    }

    public void setNeedAck(boolean needAck) {
        isNeedAck = needAck;
    }

    @Override
    public boolean isListen() {
        return isListen;
    }

    public void setListen(boolean listen) {
        isListen = listen;
    }

    @Override
    public boolean isRecall() {
        return isRecall;
    }

    @Override
    public int getPlatformType() {
        return nPlatformType;
    }

    public void setPlatformType(int type) {
        nPlatformType = type;
    }

    public void setRecall(boolean recall) {
        isRecall = recall;
    }

    @Override
    public long getOwnerUid() {
        return lOwnerUid;
    }

    @Override
    public long getMsgSeq() {
        return lMsgSeq;
    }

    @Override
    public int getFlag() {
        return mFlag;
    }

    public void setFlag(int flag) {
        mFlag = flag;
    }

    @Override
    public int getQosFlag() {
        return mQosFlag;
    }

    public void setQosFlag(int qosFlag) {
        mQosFlag = qosFlag;
    }

    public void setOwnerUid(long lUid) {
        lOwnerUid = lUid;
    }

    public void setMsgSeq(long lMsgSeq) {
        this.lMsgSeq = lMsgSeq;
    }

    @Override
    public String toString() {
        // Only conversation id, sender and content are included; for conversation "c1", sender
        // "u2" and content "hi" the result is " ConversationID:c1 Sender:u2Content:hi".
        return " ConversationID:" + this.getConversationId() + " Sender:" + this.getSenderUri() + "Content:" + this.getContent();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout the Parcel constructor expects: sender, content, message id,
     * time, inbox message id, conversation id, conversation type, the four flag bytes, platform
     * type, owner uid, sequence, QoS flag, then flag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(strSenderUri);
        dest.writeString(strContent);
        dest.writeLong(lMsgId);
        dest.writeLong(lTime);
        dest.writeLong(lInboxMsgId);
        dest.writeString(strConversationId);
        dest.writeInt(nConvType);
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeByte((byte) (isNeedAck ? 1 : 0));
        dest.writeByte((byte) (isListen ? 1 : 0));
        dest.writeByte((byte) (isRecall ? 1 : 0));
        dest.writeInt(nPlatformType);
        dest.writeLong(lOwnerUid);
        dest.writeLong(lMsgSeq);
        dest.writeInt(mQosFlag);
        dest.writeInt(mFlag);
    }
}
