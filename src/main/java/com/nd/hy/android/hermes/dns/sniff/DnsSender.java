/*
 * Sends one DNS query over UDP to port 53 of the given server and returns the raw reply bytes.
 * send registers a non-blocking channel with a new selector, binds a random local port and writes
 * the query. It then calls waitForReadable until a reply is ready or the deadline passes, and
 * reads a single datagram. Once registration succeeds, the outer finally closes the selector and
 * the channel.
 */
package com.nd.hy.android.hermes.dns.sniff;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.security.SecureRandom;

/**
 * DNS使用UDP网络协议通信，使用JAVA NIO实现发送数据。
 */
final class DnsSender {
    /**
     * One deadline covers the whole wait, and each select uses only the time that remains of it.
     */
    private static final long TIMEOUT_MILLIS = 3000;

    // Max UDP packet size
    private static final int PACKET_BUFFER_SIZE = 512;

    // Minimum port Number
    private static final int MIN_LOCAL_PORT = 1024;
    private static final int MAX_PORT = 65535;
    private static final int PORT_RANGE = MAX_PORT - MIN_LOCAL_PORT;

    private static SecureRandom random = new SecureRandom();

    public byte[] send(String dnsAddress, byte[] data) throws IOException {
        final DatagramChannel datagramchannel;
        SelectionKey key = null;
        try {
            datagramchannel = DatagramChannel.open();
            datagramchannel.configureBlocking(false);
            Selector selector = Selector.open();
            key = datagramchannel.register(selector, SelectionKey.OP_READ);

            // nextInt(64511) gives 0 to 64510, so local ports fall between 1024 and 65534; if the
            // chosen port is already in use, bind throws.
            int port = random.nextInt(PORT_RANGE) + MIN_LOCAL_PORT;

            InetSocketAddress temp = new InetSocketAddress(port);
            datagramchannel.socket().bind(temp);

            InetSocketAddress dnsServerSocketAddress = new InetSocketAddress(InetAddress.getByName(dnsAddress), 53);
            datagramchannel.connect(dnsServerSocketAddress);
            datagramchannel.write(ByteBuffer.wrap(data));  //发包

            byte[] tmp = new byte[PACKET_BUFFER_SIZE];
            long endTime = System.currentTimeMillis() + TIMEOUT_MILLIS;

            //收包
            try {
                while (!key.isReadable()) {
                    waitForReadable(key, endTime);
                }
            } finally {
                if (key.isValid()) {
                    key.interestOps(0);
                }
            }

            // If a datagram is longer than the 512-byte buffer, read silently drops the excess; a
            // read of zero bytes returns null.
            long ret = datagramchannel.read(ByteBuffer.wrap(tmp));
            if (ret <= 0) {
                return null;
            }
            int len = (int) ret;
            byte[] result = new byte[len];
            System.arraycopy(tmp, 0, result, 0, len);
            return result;
        } finally {
            if (key != null) {
                key.selector().close();
                key.channel().close();
            }
        }
    }

    /**
     * A remaining time of exactly zero uses selectNow, a negative remaining time skips selecting,
     * and zero ready keys always ends the wait with SocketTimeoutException.
     */
    private static void waitForReadable(SelectionKey key, long endTime) throws IOException {
        long timeout = endTime - System.currentTimeMillis();
        int nkeys = 0;
        if (timeout > 0) {
            nkeys = key.selector().select(timeout);
        } else if (timeout == 0) {
            nkeys = key.selector().selectNow();
        }
        if (nkeys == 0) {
            throw new SocketTimeoutException();
        }
    }
}
