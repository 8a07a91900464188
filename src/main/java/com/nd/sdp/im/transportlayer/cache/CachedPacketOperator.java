/*
 * Persists outgoing send packets through the generated CachedPacketDao and rebuilds them into live
 * send-packet objects. Construction takes the shared DAO session from TransportDaoManager, so
 * every operator works on the same database. insert stores content, sequence and type; query reads
 * every row and turns each one into the matching SDPBaseSendPacket subclass by its type code;
 * delete and update act on a row object; validateSeq reports whether a sequence number is still
 * free.
 */
package com.nd.sdp.im.transportlayer.cache;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.im.transportlayer.cache.greenGen.CachedPacketDao;
import com.nd.sdp.im.transportlayer.packet.send.BurnAfterReadPacket;
import com.nd.sdp.im.transportlayer.packet.send.MarkConvMsgDeliveredPacket;
import com.nd.sdp.im.transportlayer.packet.send.MarkReadConvMsgPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CachedPacketOperator implements ICachedPacketOperator {

    private CachedPacketDao mCachedPacketDao;

    public CachedPacketOperator(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can not be null.");
        }

        // Uses the process-wide singleton session, so several operators share one database.
        mCachedPacketDao = TransportDaoManager.getInstance(context).getDaoSession().getCachedPacketDao();
    }

    @Override
    public CachedPacket insert(String packetContent, int packetSeq, int packetType) {
        if (TextUtils.isEmpty(packetContent)) {
            throw new IllegalArgumentException("Param packetContent can not be empty.");
        }

        // The id is passed as null, leaving key assignment to the DAO insert.
        CachedPacket packet = new CachedPacket(null, packetContent, packetSeq, packetType);
        mCachedPacketDao.insert(packet);
        return packet;
    }

    @Override
    public Map<Integer, SDPBaseSendPacket> query() {
        Map<Integer, SDPBaseSendPacket> results = new HashMap<Integer, SDPBaseSendPacket>();
        // Loads all rows with no filter or ordering, so the cost grows with the cache size.
        List<CachedPacket> cachedPackets = mCachedPacketDao.queryBuilder().build().list();

        for (CachedPacket cachedPacket : cachedPackets) {
            SDPBaseSendPacket packet = newSDPBaseSendPacketFromCache(cachedPacket);
            // Keyed by sequence number, so if two rows share a seq, the later one in list order
            // replaces the earlier. An unknown type code throws here, and the whole query fails.
            results.put(cachedPacket.getPacketSeq(), packet);
        }
        return results;
    }

    private SDPBaseSendPacket newSDPBaseSendPacketFromCache(CachedPacket cachedPacket) {
        SDPBaseSendPacket result = null;

        // Maps type codes to classes: 0 gives BurnAfterReadPacket, 1 gives MarkReadConvMsgPacket
        // and 2 gives MarkConvMsgDeliveredPacket; any other code leaves result null.
        switch (cachedPacket.getPacketType()) {
            case CachedPacketType.BURN_AFTER_READ:
                result = new BurnAfterReadPacket(cachedPacket);
                break;
            case CachedPacketType.MARK_READ_CONV_MSG:
                result = new MarkReadConvMsgPacket(cachedPacket);
                break;
            case CachedPacketType.MARK_CONV_MSG_DELIVERED:
                result = new MarkConvMsgDeliveredPacket(cachedPacket);
                break;
        }

        // A null result means the type code matched no case, and it is reported as an
        // IllegalArgumentException.
        if (result == null) {
            throw new IllegalArgumentException("Convert cached packet to SDPBaseSendPacket exception.");
        }
        return result;
    }

    @Override
    public void delete(CachedPacket packet) {
        // A null argument is rejected before it reaches the DAO.
        if (packet == null) {
            throw new IllegalStateException("Packet to delete can not be null.");
        }

        mCachedPacketDao.delete(packet);
    }

    @Override
    public void update(CachedPacket packet) {
        if (packet == null) {
            throw new IllegalStateException("Packet to update can not be null.");
        }

        mCachedPacketDao.update(packet);
    }

    @Override
    public boolean validateSeq(int seq) {
        // Queries by PacketSeq and returns true only when no cached row has that sequence, for
        // example seq 5 with no stored row gives true.
        CachedPacket packet = mCachedPacketDao.queryBuilder().where(CachedPacketDao.Properties.PacketSeq.eq(seq)).build().unique();

        return packet==null;
    }

}
