package com.nd.sdp.lib.trantor.connection.impl;

import android.text.TextUtils;

import com.nd.sdp.im.transportlayer.BaseConnector;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.lib.trantor.connection.ISocketSession;
import com.nd.sdp.lib.trantor.connection.ITrantorSessionConnector;
import com.nd.sdp.lib.trantor.utils.LogUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Connects a socket session by trying addresses in a fixed order and remembering which one worked.
 * It first retries the address that last succeeded in this instance. It then tries each address
 * that getServerIPAddrList resolves for the host, and finally an IP and port kept in shared
 * preferences. A success from the resolved list is saved to preferences along with its port, while
 * a failed attempt on the saved pair clears that record. Any exception from an attempt is printed
 * and counted as a failed try.
 */
public class RollRetryTrantorSessionConnector extends BaseConnector implements ITrantorSessionConnector {
	private InetAddress iaAvailable = null;
	
	public static final String TAG = RollRetryTrantorSessionConnector.class.getSimpleName();

	@Override
	public boolean connectToServer(ISocketSession session, String strServerAddr, int nPort, int nTimeoutSec) {
		// Bad arguments return false before any attempt is made and without clearing the
		// remembered address.
		if ( TextUtils.isEmpty(strServerAddr) || nPort <= 0 || nTimeoutSec <= 0 || session == null ) {
			return false;
		}
		
		LogUtils.error("ServerAddr:" + strServerAddr + " port:" + nPort);
		// 1.尝试上次成功的ip
		if ( iaAvailable != null ) {
			InetSocketAddress addr = getSocketAddress(iaAvailable, nPort);
			try {
				boolean bOK = session.connectToServer(addr);
				if ( bOK ) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached only when the cached address was absent or failed. Clearing it means a call
		// whose attempts all fail leaves the next call to start at resolution.
		iaAvailable = null;
		
		long nTime1 = System.currentTimeMillis();
		InetAddress[] addrs = getServerIPAddrList(strServerAddr);
		// 2.尝试DNS解析到的IP
		if ( addrs != null && addrs.length > 0 ) {
			for (InetAddress addr : addrs) {
				try {
					InetSocketAddress socketAddress = getSocketAddress(addr, nPort);
					boolean bOK = session.connectToServer(socketAddress);
					if ( bOK ) {
						iaAvailable = addr;
						// Only this branch writes the address to preferences. Success through the
						// cached address or the saved pair does not rewrite the stored record.
						saveAvailableIPAddressToFile(iaAvailable.getHostAddress(), nPort);
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// 3.尝试存储的IP和端口
			return connectWithSavedIPAndPort(session);
		} else {
			// Both branches end here, so the saved pair is tried whether resolution returned
			// nothing or every resolved address failed.
			return connectWithSavedIPAndPort(session);
		}
	}
	
	/**
	 * Looks up the preference store through the transport layer's app context on every call.
	 */
	private CoreSharePrefUtils getPrefUtils() {
		return CoreSharePrefUtils.getInstance(TransportLayerFactory.getInstance().getAppContext());
	}
	
	/**
	 * 使用上次测试中成功的ip和端口进行连接
	 */
	private boolean connectWithSavedIPAndPort(ISocketSession session) {

		String verifyIP = getPrefUtils().getVerifyServerIp();
		int verifyPort = getPrefUtils().getVerifyServerPort();
		// A blank IP or a non-positive port, including the cleared pair written below, skips the
		// attempt and returns false without touching the cache.
		if (!TextUtils.isEmpty(verifyIP) && verifyPort > 0) {
			TransportLogUtils.TestE(TAG, "connectWithSavedIPAndPort IP:"+verifyIP+" Port:"+verifyPort);
			try {
				InetAddress address = InetAddress.getByName(verifyIP);
				InetSocketAddress socketAddress = getSocketAddress(address, verifyPort);
				boolean bOK = session.connectToServer(socketAddress);
				if (bOK) {
					// The saved address becomes the cached one, but its saved port is not kept.
					// The next call pairs this address with whatever port that call is given.
					iaAvailable = address;
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any failure, whether thrown or returned as false, drops the cache and wipes the
			// stored pair, so a bad saved pair is tried only once.
			iaAvailable = null;
			//清空上次存储的IP
			saveAvailableIPAddressToFile("", 0);
		}
		return false;
	}

	private void saveAvailableIPAddressToFile(String ip, int port) {
		TransportLogUtils.TestE(TAG, "saveAvailableIPAddressToFile IP:"+ip+" Port:"+port);
		getPrefUtils().saveVerifyServerIp(ip);
		getPrefUtils().saveVerifyServerPort(port);
	}
}
