/*
 * Resolves a server address string into IP addresses and pairs an address with a port as a socket
 * address, for subclasses that open connections. IP literals are parsed directly and hostnames are
 * handed to DnsOptimizer.getBetterHostByName, so callers get an array or, for empty input or an
 * unparseable literal, null.
 */
package com.nd.sdp.im.transportlayer;

import android.text.TextUtils;

import com.nd.android.smartcan.network.dns.DnsOptimizer;
import com.nd.android.smartcan.network.util.IpUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

/**
 * 
 *         消息传送层的基础类，实现基本功能
 */
public class BaseConnector  {
	
	
	
	public BaseConnector() {
		super();
	}
	
	
	protected InetAddress[] getServerIPAddrList(String strServAddr) {
        InetAddress[] arrayIPObject = null;
        if (TextUtils.isEmpty(strServAddr)) {
            return null;
        }
        else {
            if (IpUtils.isIpFormat(strServAddr)) {
                try {
                    InetAddress inAddress = InetAddress
                            .getByName(strServAddr);
                    arrayIPObject = new InetAddress[] { inAddress };
                }
                catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
            else {
                arrayIPObject = DnsOptimizer.getBetterHostByName(strServAddr);
            }
        }
        return arrayIPObject;
    }

    protected InetSocketAddress getSocketAddress(InetAddress addr, int nPort) {
        return new InetSocketAddress(addr, nPort);
    }
}
