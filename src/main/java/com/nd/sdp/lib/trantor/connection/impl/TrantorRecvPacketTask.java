/*
 * Reads a socket input stream on a worker thread and splits the bytes into packets, each a header
 * followed by a body. call reads chunks, passes each raw chunk to onRecvData, and appends it to a
 * growing buffer. It then runs procBufferedData until no complete packet remains; each packet's
 * header is parsed by the injected packet processor and handed with its body to onRecvComplete.
 * newTask wraps the task in a FutureTask whose cancel also closes the stream. Any error, including
 * end of stream or a bad header, ends the loop and reports onRecvException once.
 */
package com.nd.sdp.lib.trantor.connection.impl;

import com.nd.sdp.lib.trantor.codec.ExpandableByteBuffer;
import com.nd.sdp.lib.trantor.codec.IPacketHeader;
import com.nd.sdp.lib.trantor.codec.IPacketProcessor;
import com.nd.sdp.lib.trantor.connection.CancelableTask;
import com.nd.sdp.lib.trantor.connection.ISocketInputOperation;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;

/**
 * Trantor数据包接收
 * 
 */
public class TrantorRecvPacketTask<T> implements CancelableTask<T> {
	private static String TAG = TrantorRecvPacketTask.class.getSimpleName();

	private static final int DEFAULT_BUFFER_SIZE = 65536;

	/**
	 * An 8192-byte chunk, an eighth of the main buffer's initial 65536 bytes. The same array is
	 * reused for every read, so the bytes passed to onRecvData are overwritten by the next read.
	 */
	private byte[] mBytesTemp = new byte[DEFAULT_BUFFER_SIZE / 8];

	private BufferedInputStream mInputStream;
	private ISocketInputOperation mInputOperation;
	private IPacketProcessor mPacketProcessor;

	/**
	 * Holds bytes received but not yet consumed as a packet, so a partial header or body waits
	 * here across reads.
	 */
	private ExpandableByteBuffer mMainBuffer = new ExpandableByteBuffer(DEFAULT_BUFFER_SIZE);

	private int mHeaderLength;

	public TrantorRecvPacketTask(BufferedInputStream inputStream, ISocketInputOperation inputOperation, int headerLength, IPacketProcessor packetProcessor) {
		if (inputStream == null || inputOperation == null || packetProcessor == null) {
			throw new IllegalArgumentException("Params inputStream, inputOperation or packetProcessor can not be null.");
		}

		if (headerLength <= 0) {
			throw new IllegalArgumentException("Param headerLength must be positive.");
		}

		mInputStream = inputStream;
		mInputOperation = inputOperation;
		mPacketProcessor = packetProcessor;
		mHeaderLength = headerLength;
	}

	@Override
	public void cancel() {
		try {
			mInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public RunnableFuture<T> newTask() {
		return new FutureTask<T>(this) {
			@Override
			public boolean cancel(boolean mayInterruptIfRunning) {
				TrantorRecvPacketTask.this.cancel();
				return super.cancel(mayInterruptIfRunning);
			}
		};
	}

	@Override
	public T call() {
		try {
			while (!Thread.currentThread().isInterrupted()) {
				int nReadLen = mInputStream.read(mBytesTemp);
				// A read of -1 at end of stream ends the loop and is reported through
				// onRecvException.
				if ( nReadLen > 0 ) {
					mInputOperation.onRecvData(mBytesTemp, nReadLen);

					mMainBuffer.putBytes(mBytesTemp, 0, nReadLen);

					// Loops until procBufferedData returns false, because a single read can carry
					// several packets.
					for (boolean bContinue = procBufferedData(); bContinue; bContinue = procBufferedData()) {
					}
				} else if (nReadLen < 0) {
					throw new IOException("End of stream");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mInputOperation.onRecvException();
		}

		return null;
	}

	private boolean procBufferedData() {
		boolean bProcessed = false;

		// With fewer bytes than a header, the buffer is left as is and false is returned, so call
		// waits for more data.
		if (mMainBuffer.getContentLength() >= mHeaderLength) {
			byte[] bytesHeader = mMainBuffer.getBytes(mHeaderLength);

			if (bytesHeader == null) {
				throw new IllegalArgumentException("get header error");
			}

			IPacketHeader header = mPacketProcessor.generatePacketHeader(bytesHeader, mHeaderLength);
			// A throw here escapes to call, which reports onRecvException and stops reading. The
			// buffer is not searched for a later valid header.
			if (!header.isValid()) {
				throw new IllegalArgumentException("Get Invalid Header");
			}

			int nPacketLength = header.getContentLength();
			if (nPacketLength < 0) {
				throw new IllegalArgumentException("Get Invalid Content Length");
			}
			// A zero content length makes the header a complete packet by itself, and a null body
			// is passed on.
			if (nPacketLength == 0) {
				mMainBuffer.eraseBytes(mHeaderLength);
				mInputOperation.onRecvComplete(header, null);

				bProcessed = true;
			} else if ((long) mMainBuffer.getContentLength() >= (long) nPacketLength + (long) header.getHeaderLength()) {
				mMainBuffer.eraseBytes(mHeaderLength);

				byte[] byteBody = mMainBuffer.popBytes(nPacketLength);
				mInputOperation.onRecvComplete(header, byteBody);

				bProcessed = true;
			}
		}

		return bProcessed;
	}

}
