/*
 * Static helpers that write and read integers at a byte-array offset. Ints are little-endian,
 * while shorts are big-endian; AssemblyCmdUtil relies on both orders for its frame header. There
 * are no bounds checks, so an offset too close to the end throws ArrayIndexOutOfBoundsException.
 */
package com.nd.sdp.im.transportlayer.codec;

/**
 * 数据转换工具类
 *
 */
public final class DataNarrow
{
    private DataNarrow()
    {

    }
    
    public static final int INT = 4;
    public static final int LONG = 8;
    public static final int SHORT = 2;
    public static final int PACKETHEADLEN = 8;
    
    /**
     * Low byte first: 0x01020304 at offset 0 writes 04 03 02 01.
     */
    public static void intToBytes(int arg, byte[] buffer, int offset)
    {
        buffer[0 + offset] = (byte) (arg & 0xFF);
        buffer[1 + offset] = (byte) (arg >> 8 & 0xFF);
        buffer[2 + offset] = (byte) (arg >> 16 & 0xFF);
        buffer[3 + offset] = (byte) (arg >> 24 & 0xFF);
    }
    
    /**
     * 
     * 转化int类型
     */
    public static int bytesToInt(byte[] args, int offset)
    {
        // Adding 256 to a negative byte turns it into 0–255 before shifting. The top byte shifted
        // by 24 may set the sign bit, so the bytes FF FF FF FF read back as -1, which is the
        // inverse of intToBytes.
        return ((args[0 + offset] < 0 ? args[0 + offset] + 256 : args[0+ offset])
        		+ ((args[1 + offset] < 0 ? args[1 + offset] + 256 : args[1+ offset]) << 8)
        		+ ((args[2 + offset] < 0 ? args[2 + offset] + 256 : args[2+ offset]) << 16)
        		+ ((args[3 + offset] < 0 ? args[3 + offset] + 256 : args[3+ offset]) << 24));
        
    }
    
    /**
     * 
     * 转化short类型
     */
    public static int bytesToShort(byte[] args, int offset)
    {
       // Reads high byte first, matching shortToBytes, so the bytes 44 4E give 0x444E; the result
       // is always in 0–65535.
       return ((args[0 + offset] < 0 ? args[0 + offset] + 256 : args[0 + offset]) << 8) + ((args[1 + offset] < 0 ? args[1 + offset] + 256 : args[1+ offset]));
    }
    
    /**
     * 
     * 转化为byte
     */
    public static int bytesToByte(byte[] args, int offset)
    {
        // Returns the byte as an unsigned value in 0–255, for example -1 becomes 255.
        return args[0 + offset] >= 0 ? args[0 + offset] : args[0 + offset]
                                                                + 256;
    }
    
    /**
     * Only the low 16 bits of arg are kept.
     */
    public static void shortToBytes(int arg, byte[] buffer, int offset)
    {
        buffer[1 + offset] = (byte) (arg & 0xFF);
        buffer[0 + offset] = (byte) (arg >> 8 & 0xFF);
    }
    

}
