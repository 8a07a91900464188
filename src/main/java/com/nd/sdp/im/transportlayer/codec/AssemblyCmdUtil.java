/*
 * Builds outgoing frames in a byte array. Each frame has an 8-byte header followed by an optional
 * body. The header holds the flag as 2 big-endian bytes, then a version byte of 3, then an
 * operation byte, then the body length as 4 little-endian bytes. Every pack method resets the
 * shared write cursor, allocates buf and writes the header in that order. The set* methods then
 * append at the cursor, and getBuf returns the result. For example, a 10-byte body gives an
 * 18-byte buf with the body starting at offset 8.
 */
package com.nd.sdp.im.transportlayer.codec;

public class AssemblyCmdUtil
{
    public static final int DWFLAG = 0x444E;
    private static final int ver = 3;
    private static final int HEAD_LEN=8;
    /**
     * Write cursor shared by all set* methods; there are no bounds checks, so writing past buf
     * throws ArrayIndexOutOfBoundsException.
     */
    private int index=0;
    private byte[] buf= null;
    
    public void setInt(int src)
    {
        DataNarrow.intToBytes(src, buf,index);
        index+=4;
    }
    
    public void setShort(int src)
    {
        DataNarrow.shortToBytes(src, buf, index);
        index+=2;
    }
    
    public void setString(byte[] msg)
    {
        int msglen=msg.length;
        System.arraycopy(msg, 0, buf, index, msglen);
        index+=msglen;
    }
    
    public void setBtye(int src)
    {
        buf[index]=(byte)src;
        index+=1;
    }
    
    /**
     * Writes only the header. The caller must append exactly dwLength more bytes with the set*
     * methods for the frame to be filled.
     */
    public void msgDataHead(int op,int dwLength)
    {
        index  =0;
        buf = new byte[dwLength + HEAD_LEN];
        setShort(DWFLAG);
        setBtye(ver);
        setBtye(op);
        setInt(dwLength);
    }
    
    public void packMsgUnEncrypt(int operation,byte[] bytesMsgBody)
    {
    	index  =0;
    	int dwLength=bytesMsgBody.length;
        buf = new byte[ dwLength + HEAD_LEN];
        setShort(DWFLAG);
        setBtye(ver);
        setBtye(operation);
        setInt(dwLength);
        setString(bytesMsgBody);
    }
    public void packTransPacket(int operation,byte[] data)
    {
        index  =0;
        int dwLength=data.length;
        buf = new byte[ dwLength + HEAD_LEN];
        setShort(DWFLAG);
        setBtye(ver);
        setBtye(operation);
        setInt(dwLength);
        setString(data);
    }
    
    /**
     * Header-only frame with length 0, for example an 8-byte heartbeat.
     */
    public void packHeardDate(int op)
    {
        index  =0;
        buf = new byte[HEAD_LEN];
        setShort(DWFLAG);
        setBtye(ver);
        setBtye(op);
        setInt(0);
    }
    
    /**
     * Replaces buf but leaves index unchanged, so later set* calls continue from the old cursor.
     */
    public void setBuf(int len)
    {
        buf = new byte[len];
    }
    
    public byte[] getBuf()
    {
        return buf;
    }
}
