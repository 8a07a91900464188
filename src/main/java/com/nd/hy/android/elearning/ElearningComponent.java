/*
 * Registers the e-learning channel with the app-factory framework and forwards each lifecycle,
 * event, page and badge callback to EleInitHelper's static methods, passing itself as the
 * component. getPage resolves only the main and forcestudy pages to activity class names, while
 * goPage sends every page name through EleInitHelper.goPageProcess.
 */
package com.nd.hy.android.elearning;

import android.content.Context;

import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.view.EleCompHomepageActivity;
import com.nd.hy.android.elearning.view.EleStudyActivity;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class ElearningComponent extends ComponentBase implements IBadget {

	private static final String PAGE_MAIN = "main";
	private static final String PAGE_COMP_MAIN = "forcestudy";

	@Override
	public void onInit() {
		// Passes this component so the helper singleton and the platform ids come from its
		// environment and properties.
		EleInitHelper.onInitChannel(getContext(), this);
	}

	@Override
	public void afterInit() {
		EleInitHelper.afterInitChannel(getContext(), this);
	}

	@Override
	public void onDestroy() {
		EleInitHelper.onDestroyChannel();
	}

	@Override
	public MapScriptable receiveEvent(Context mContext, String eventName, MapScriptable param) {
		EleInitHelper.dispatchChannelEvent(mContext, eventName, param);
		// Handles the event locally first, then still returns the base class result.
		return super.receiveEvent(mContext, eventName, param);
	}

	@Override
	public PageWrapper getPage(Context mContext, PageUri uri) {
		// Clears the current task provider on every page lookup, including lookups that return
		// null.
		CurrentTaskProvider.INSTANCE.clear();
		String pageName = uri.getPageName();
		if (pageName.equals(PAGE_MAIN)) {
			return new PageWrapper(EleStudyActivity.class.getName());
		} else if (pageName.equals(PAGE_COMP_MAIN)) {
			return new PageWrapper(EleCompHomepageActivity.class.getName());
		}
		// Any page other than main or forcestudy resolves to null here.
		return null;
	}

	@Override
	public void goPage(Context mContext, PageUri uri) {
		// goPageProcess already catches its own exceptions; this outer catch covers anything else
		// raised while calling it.
		try {
			EleInitHelper.goPageProcess(mContext, uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void goPageForResult(PageUri uri, ICallBackListener callBackListener) {
	}

	@Override
	public void loginInEvent(MapScriptable param) {
		super.loginInEvent(param);
	}

	@Override
	public BadgetStatus queryBadget(String pageUrl) {
		// Returns the helper's result, which is null for every url.
		return EleInitHelper.queryBadgetChange(pageUrl);
	}

	@Override
	public void registerBadgetChange(String pageUrl, IBadgetChangeListener badgetChangeListener) {
		EleInitHelper.registerBadgetChange(pageUrl, badgetChangeListener);
	}

	@Override
	public void unRegisterBadgetChange(String pageUrl, IBadgetChangeListener badgetChangeListener) {
		EleInitHelper.unRegisterBadgetChange(pageUrl, badgetChangeListener);
	}

}
