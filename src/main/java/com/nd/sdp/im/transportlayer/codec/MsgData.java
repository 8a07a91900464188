/*
 * Received packet that carries the decoded frame fields (operation, content length, method id,
 * sequence, status, session id), the raw body, the protobuf data, the sender Uri, and the trantor
 * header and socket session. It implements IRecvPacket, so the library can test for heartbeats
 * through the op code. Every field is filled through setters after construction, and fields left
 * unset keep their defaults.
 */
package com.nd.sdp.im.transportlayer.codec;

import com.google.protobuf.ByteString;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.lib.trantor.codec.IPacketHeader;
import com.nd.sdp.lib.trantor.codec.IRecvPacket;
import com.nd.sdp.lib.trantor.connection.ISocketSession;

public class MsgData implements IRecvPacket
{
    private int mOp;
    private int mContentLength;
    private int mMethodId;
    /**
     * Stays 200 unless a setter changes it, so a packet that never had a status set reads as 200.
     */
    private int mStatusCode=200;//默认为200
    private byte[] mBody;
    private ByteString mData;
    private int mSeq;
    /**
     * Defaults to 0 until setSessionID is called.
     */
    private long lSessionID = 0;
    private String errMsg;
    /**
     * Null until setFromUri; getConversationId passes it as it stands to PacketHelper.
     */
    private com.nd.sdp.im.protobuf.rpc.Package.Uri from;
    
    
    
	private IPacketHeader mHeader = null;
	private ISocketSession mSession=null;
	
	/**
	 * Returns the internal array, so changes by the caller show up in this packet.
	 */
	public byte[] getBody()
    {
        return mBody;
    }

    public void setBody(byte[] body)
    {
        // Copies the input, so later changes to the caller's array do not affect this packet; a
        // null body throws NullPointerException.
        mBody =new byte[body.length];
        System.arraycopy(body, 0, mBody, 0, body.length);
    }
    
    public int getOp()
    {
        return mOp;
    }
    
    public String getOperationDesc()
    {
        // Op codes 1 to 4 map to names, and any other value falls back to this default.
        String s = "UNKNOWNOPERATION"; 
        switch(mOp)
        {
            case 1:
                s = "REQUEST";
                break;
            case 2:
                s = "RESPONSE";
                break;
            case 3:
                s = "HEARTBEAT";
                break;
            case 4:
                s = "HEARTBEAT_ACK";
                break;
        }
        return s;
    }
    
    public com.nd.sdp.im.protobuf.rpc.Package.Uri getFromUri() {
		return from;
	}

	public void setFromUri(com.nd.sdp.im.protobuf.rpc.Package.Uri from) {
		this.from = from;
	}
	
	public void setOp(int op)
    {
        this.mOp = op;
    }
    public int getContentLength()
    {
        return mContentLength;
    }
    
    public void setContentLength(int contentLength)
    {
        mContentLength = contentLength;
    }
    
    public int getStatusCode()
    {
        return mStatusCode;
    }
    
    public void setStatusCode(int statusCode)
    {
        this.mStatusCode = statusCode;
    }
    
    public int getMethodId()
    {
        return mMethodId;
    }
    
    public void setMethodId(int methodId)
    {
        mMethodId = methodId;
    }
    
    public int getSeq()
    {
        return mSeq;
    }
    
    public void setSeq(int seq)
    {
        this.mSeq = seq;
    }
    /**
     * Derives the id from the sender Uri on every call; nothing is cached.
     */
    public String getConversationId(){
    	String strConver =PacketHelper.getConversationID(from);
    	return strConver;
    }
    public String getErrMsg()
    {
        return errMsg;
    }

    public void setErrMsg(String errMsg)
    {
        this.errMsg = errMsg;
    }

    /**
     * Protobuf数据
     * @return Protobuf数据
     */
    public ByteString getData(){
        return mData;
    }

    /**
     * Protobuf数据设置
     */
    public void setData(ByteString data) {
        this.mData = data;
    }

    public long getSessionID()
    {
        return lSessionID;
    }
    
    public void setSessionID(long lSessionID)
    {
        this.lSessionID = lSessionID;
    }

	@Override
	public boolean isHeartBeatRequest() {
		// Op 3 is the heartbeat request, matching getOperationDesc.
		return mOp == 3;
	}

	@Override
	public boolean isHeartBeatResponse() {
		// Op 4 is the heartbeat acknowledgement.
		return mOp == 4;
	}

	@Override
	public IPacketHeader getHeader() {
		return mHeader;
	}

	public void setHeader(IPacketHeader mHeader) {
		this.mHeader = mHeader;
	}

	public ISocketSession getSession() {
		return mSession;
	}

	public void setSession(ISocketSession mSession) {
		this.mSession = mSession;
	}

	
   
}
