/*
 * Parses the fixed fields of an incoming packet header and keeps a copy of its raw bytes for the
 * trantor codec. The first eight bytes hold a 2-byte flag, a 1-byte version, a 1-byte operation
 * and a 4-byte content length. isValid accepts the header only when the flag equals VALID_FLAG.
 */
package com.nd.sdp.im.transportlayer.TransLibTrantor;

import com.nd.sdp.im.transportlayer.codec.DataNarrow;
import com.nd.sdp.lib.trantor.codec.IPacketHeader;

public class SDPPacketHeader implements IPacketHeader{

	public static String TAG = SDPPacketHeader.class.getSimpleName(); ;
	public static final int VALID_FLAG = 0x444E;	

	private int Flag = 0;
	private int Version = 0;
	private int Operation = 0;
	private int ContentLength = 0;
	private int HeaderLength = 0;

	private byte[] mData = null;

	public SDPPacketHeader(byte[] bytesHeader, int nHeaderLength) {
		// At least eight bytes are needed for the four fields. nHeaderLength is not checked
		// against the array, so a larger value makes arraycopy throw IndexOutOfBoundsException.
		if (bytesHeader == null || bytesHeader.length < 8) {
			throw new IllegalArgumentException("Wrong Header");
		}
		
		mData = new byte[nHeaderLength];
		System.arraycopy(bytesHeader, 0, mData, 0, nHeaderLength);
	
		initHeaderValue(bytesHeader);
		HeaderLength = nHeaderLength;
	}
	
	private void initHeaderValue(byte[] bytesHeader){
		Flag = DataNarrow.bytesToShort(bytesHeader, 0);
		Version = DataNarrow.bytesToByte(bytesHeader, 2);
		Operation = DataNarrow.bytesToByte(bytesHeader, 3);
		ContentLength = DataNarrow.bytesToInt(bytesHeader, 4);
		}

	@Override
	public boolean isValid() {
		return Flag == VALID_FLAG;
	}

	@Override
	public byte[] getData() {
		// Returns the internal copy itself, not a new array.
		return mData;
	}

	@Override
	public String toString() {
		
		return  "Flag:" + Flag + " " + "Version:" + Version + " " +  "Operation:" +  Operation + " " + "Content Length:" + ContentLength;
	}

	public int getFlag() {
		return Flag;
	}

	public int getVersion() {
		return Version;
	}

	public int getOperation() {
		return Operation;
	}

	@Override
	public int getContentLength() {
		return ContentLength;
	}

	@Override
	public int getHeaderLength() {
		
		return HeaderLength;
	}
	
}
