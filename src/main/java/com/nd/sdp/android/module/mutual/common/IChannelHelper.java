/*
 * The contract a pluggable channel implementation fulfils: lifecycle callbacks, event dispatch,
 * and supplying fragments and pages. MutualChannel.initChannels creates implementations by class
 * name through Class.newInstance, so each one needs an accessible no-argument constructor.
 */
package com.nd.sdp.android.module.mutual.common;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public interface IChannelHelper {
	public void onInitChannel(Context context, ComponentBase componentBase);
	public void afterInitChannel(final Context context, ComponentBase componentBase) ;
	public void onDestroyChannel();
	public void dispatchChannelEvent(Context context,String eventName, MapScriptable param1);
	/**
	 * ChannelHelper.getChannelFragment passes the channel key here (such as "ecloudclass"), not
	 * the type. Returning null makes it fall back to the built-in fragments.
	 */
	public Fragment getChannelFragment(String channel);
	public boolean goPage(Context context,PageUri pageUri);
	public PageWrapper getPage(Context context,PageUri pageUri);
}
