/*
 * Represents one message within a conversation, holding sender id, message id, time, content and a
 * recall flag, and carries it between processes as a Parcelable readable through IConvMessage. The
 * class has no setters, so values come from the full constructor or from a parcel; the no-arg
 * constructor leaves empty strings, zeros and false.
 */
package com.nd.sdp.core.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通用会话消息实体
 */
public class SDPConvMessage implements Parcelable, IConvMessage {

    private String strSendUid = "";  // 消息发送者id
    private long lConvMsgID = 0l;
    private long lMsgTime = 0l;
    private String strContent = "";
    private boolean isRecall = false;    //是否为召回

    public SDPConvMessage() {
    }

    /**
     * Reads in the same order writeToParcel writes: sender, message id, time, content, then the
     * recall byte, where any nonzero byte means true.
     */
    protected SDPConvMessage(Parcel in) {
        strSendUid = in.readString();
        lConvMsgID = in.readLong();
        lMsgTime = in.readLong();
        strContent = in.readString();
        isRecall = in.readByte() != 0;
    }

    public SDPConvMessage(String sendUid, long convMsgId, long msgTime, String content, boolean isRecall) {
        this.strSendUid = sendUid;
        this.lConvMsgID = convMsgId;
        this.lMsgTime = msgTime;
        this.strContent = content;
        this.isRecall = isRecall;
    }

    @Override
    public String getSendUid() {
        return strSendUid;
    }

    @Override
    public long getConvMsgID() {
        return lConvMsgID;
    }

    @Override
    public long getMsgTime() {
        return lMsgTime;
    }

    @Override
    public String getContent() {
        return strContent;
    }

    @Override
    public boolean isRecall() {
        return isRecall;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(strSendUid);
        dest.writeLong(lConvMsgID);
        dest.writeLong(lMsgTime);
        dest.writeString(strContent);
        dest.writeByte((byte) (isRecall ? 1 : 0));
    }

    public static final Parcelable.Creator<SDPConvMessage> CREATOR = new Parcelable.Creator<SDPConvMessage>() {
        @Override
        public SDPConvMessage createFromParcel(Parcel in) {
            return new SDPConvMessage(in);
        }

        @Override
        public SDPConvMessage[] newArray(int size) {
            return new SDPConvMessage[size];
        }
    };

}
