/*
 * Holds packets whose sending timed out, in a map keyed by sequence number. Each seq can be held
 * by one packet at a time. Adding stamps the current time on the packet, and removal goes by the
 * packet's seq.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 发送超时的包队列
 */

public class SDPOverTimePacketPool
  implements IOverTimePacketPool
{
  private Map<Integer, SDPBaseSendPacket> mapOverTime = new ConcurrentHashMap<Integer, SDPBaseSendPacket>();

  public synchronized boolean addNewPacket(SDPBaseSendPacket packet)
  {
    // A second packet with a seq that is already present is rejected with false, and its send time
    // is left unchanged.
    if ((packet == null) || (this.mapOverTime.containsKey(Integer.valueOf(packet.getSeq()))))
    {
      return false;
    }
    packet.setLocalSendTime(System.currentTimeMillis());
    this.mapOverTime.put(Integer.valueOf(packet.getSeq()), packet);
    return true;
  }

  public SDPBaseSendPacket getPacketBySeq(int seq)
  {
    return this.mapOverTime.get(Integer.valueOf(seq));
  }

  public synchronized boolean removePacket(SDPBaseSendPacket packet)
  {
    if ((packet != null) && (this.mapOverTime.containsKey(Integer.valueOf(packet.getSeq()))))
    {
      // The entry is removed by seq, so any packet stored under that seq is dropped, even if it is
      // not this packet object.
      this.mapOverTime.remove(Integer.valueOf(packet.getSeq()));
      return true;
    }
    return false;
  }

  public void clear()
  {
    this.mapOverTime.clear();
  }
}
