/*
 * Enum singleton that lazily creates the transport layer's shared objects and hands them out:
 * packet pools, overtime executor, push handler table, login info provider, packet cache operator,
 * Gson and the transport observer. Every getter is synchronized on the single instance, so the
 * first call creates the object and later calls return that same object. The connection operator
 * is the one exception: it is not cached and is looked up in TransportLayerFactory on each call.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils;
import com.nd.sdp.im.transportlayer.cache.CachedPacketOperator;
import com.nd.sdp.im.transportlayer.cache.ICachedPacketOperator;
import com.nd.sdp.im.transportlayer.heartbeat.IHeartBeatObserver;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IOverTimePacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IPendingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.SDPAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.SDPOverTimePacketPool;
import com.nd.sdp.im.transportlayer.packet.container.SDPPendingPacketPool;
import com.nd.sdp.im.transportlayer.timer.CheckPacketOvertTimeExecutor;

/**
 * Manager内部使用对象工厂
 * 
 */
public enum TransportLayerInnerFactory
{
	INSTANCE;

	private IPacketTransportObserver mPacketTransportObserver = null;
	private IHeartBeatObserver mHeartBeatObserver = null;
	private IAckingPacketPool mAckingPacketPool = null;
	private IPendingPacketPool mPendingPacketPool = null;
	private IOverTimePacketPool mOverTimePacketPool = null;
	private CheckPacketOvertTimeExecutor mCheckPacketOvertTimeExecutor = null;
	private ServerDispatchPacketHandlerManager mServDispatchPktHandlerManager = null;
	private ILoginInfoProvider mLoginInfoProvider = null;
	private ICachedPacketOperator mCachedPacketOperator;
	private Gson mGson;

	/**
	 * Returns the same object as INSTANCE.
	 */
	public static TransportLayerInnerFactory getInstance()
	{
		return INSTANCE;
	}

	public synchronized IPacketTransportObserver getPacketTransportObserver()
	{
		if (mPacketTransportObserver == null)
		{
			// The observer's constructor calls this enum's synchronized pool getters on the same
			// thread; Java monitors are reentrant, so the nested calls do not block, and any
			// missing pools are created at that point.
			mPacketTransportObserver = new SDPPacketTransportObserver();
		}
		return mPacketTransportObserver;
	}

	public synchronized IAckingPacketPool getAckingPacketPool()
	{
		if (mAckingPacketPool == null)
		{
			mAckingPacketPool = new SDPAckingPacketPool();
		}
		return mAckingPacketPool;
	}

	public synchronized IPendingPacketPool getPendingPacketPool()
	{
		if (mPendingPacketPool == null)
		{
			mPendingPacketPool = new SDPPendingPacketPool();
		}
		return mPendingPacketPool;
	}

	public synchronized IOverTimePacketPool getOverTimePacketPool()
	{
		if (mOverTimePacketPool == null)
		{
			mOverTimePacketPool = new SDPOverTimePacketPool();
		}
		return mOverTimePacketPool;
	}

	public synchronized CheckPacketOvertTimeExecutor getCheckPacketOvertTimeExecutor()
	{
		if (mCheckPacketOvertTimeExecutor == null)
		{
			mCheckPacketOvertTimeExecutor = new CheckPacketOvertTimeExecutor();
		}

		return mCheckPacketOvertTimeExecutor;
	}

	public synchronized ServerDispatchPacketHandlerManager getServDispatchPktHandlerManager()
	{
		if (mServDispatchPktHandlerManager == null)
		{
			mServDispatchPktHandlerManager = new ServerDispatchPacketHandlerManager();
		}

		return mServDispatchPktHandlerManager;
	}

	/**
	 * Each call fetches the transport manager from TransportLayerFactory and casts it, throwing
	 * IllegalArgumentException while no manager is set.
	 */
	public synchronized ITransportOperator getConnectionOperator()
	{
		
		if(TransportLayerFactory.INSTANCE.getTransportManager()==null){
			throw new IllegalArgumentException("");
		}
		return (ITransportOperator) TransportLayerFactory.INSTANCE.getTransportManager();
	}

	public synchronized ILoginInfoProvider getLoginInfoProvider()
	{
		if (mLoginInfoProvider == null)
		{
			// The provider and its shared-preferences helper both use TransportLayerFactory's app
			// context, which has to be set before the first call.
			mLoginInfoProvider = new DefaultLoginInfoProvider(TransportLayerFactory.getInstance().getAppContext(),
					CoreSharePrefUtils.getInstance(TransportLayerFactory.getInstance().getAppContext()));
		}

		return mLoginInfoProvider;
	}

	public synchronized ICachedPacketOperator getCachedPacketOperator()
	{
		if (mCachedPacketOperator == null)
		{
			// The cache operator is built from the app context, which has to be set before the
			// first call.
			mCachedPacketOperator = new CachedPacketOperator(TransportLayerFactory.getInstance().getAppContext());
		}
		return mCachedPacketOperator;
	}

	public synchronized Gson getGson()
	{

		if (mGson == null)
		{
			// This Gson reads and writes only fields marked with @Expose and skips all others.
			mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

		}
		return mGson;
	}
}
