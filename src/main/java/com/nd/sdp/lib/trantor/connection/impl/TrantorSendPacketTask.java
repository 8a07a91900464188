/*
 * Writes queued outgoing packets to a socket output stream on a worker thread. run takes packets
 * from getUnSendPacket, writes and flushes each body, then stamps the write time and reports
 * onWriteComplete. An IOException reports onWriteException for that packet, and the loop goes on.
 * The loop ends when the thread is interrupted, including by an InterruptedException thrown from
 * getUnSendPacket.
 */
package com.nd.sdp.lib.trantor.connection.impl;

import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;
import com.nd.sdp.lib.trantor.codec.ISendPacket;
import com.nd.sdp.lib.trantor.connection.ISocketOutputOperation;

import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * Trantor数据包发送
 * 
 */
public class TrantorSendPacketTask implements Runnable {

	private static final String TAG = TrantorSendPacketTask.class.getSimpleName();

	private BufferedOutputStream mOutputStream;
	private ISocketOutputOperation mOutputOperation;

	public TrantorSendPacketTask(BufferedOutputStream outputStream, ISocketOutputOperation outputOperation) {
		if (outputStream == null || outputOperation == null) {
			throw new IllegalArgumentException("Params outputStream or outputOperation can not be null.");
		}

		mOutputStream = outputStream;
		mOutputOperation = outputOperation;
	}

	@Override
	public void run() {
		try {
			while (!Thread.currentThread().isInterrupted()) {

				ISendPacket packet = mOutputOperation.getUnSendPacket();

				if (packet != null) {
					try {
						boolean bOK = writePacketToStream(packet);
						if ( bOK ) {
							((SDPBaseSendPacket)packet).setWriteTime(System.currentTimeMillis());
							mOutputOperation.onWriteComplete(packet);
						}
					} catch (IOException e) {
						e.printStackTrace();
						mOutputOperation.onWriteException(packet);
					}
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private boolean writePacketToStream(ISendPacket packet) throws IOException {
		boolean bWritten = false;
		if ( packet != null ) {
			byte[] bytesContent = packet.getBody();
			// A packet with a null body is skipped: nothing is written and neither callback runs.
			if ( bytesContent != null ) {
				mOutputStream.write(bytesContent);
				// Flushing each packet pushes it out of the buffered stream at once rather than
				// holding it until later packets arrive.
				mOutputStream.flush();
				bWritten = true;
			}
		}
		return bWritten;
	}
}
