/*
 * Holds the share settings for the whole process. One lazily created instance sets the share
 * service platform from the runtime environment, wires the dependency component with a data
 * module, and keeps four on/off flags for IM, Weibo, QR code and the native "more" share.
 * ShareComponent calls init from its onInit and afterInit from its afterInit. afterInit overwrites
 * the flags from the registered share component's properties, if that component is found. The
 * setters can override the flags later, and ShareManager reads them through the getters each time
 * it builds a dialog.
 */
package com.nd.hy.android.share;

import android.content.Context;

import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.android.share.request.config.EleUrlSharePlatform;
import com.nd.hy.android.share.request.depend.DaggerProEleShareComponent;
import com.nd.hy.android.share.request.depend.EleShareDataModule;
import com.nd.hy.android.share.request.depend.EleShareManagerComponent;
import com.nd.sdp.ele.android.download.ui.utils.SdCardUtil;
import com.nd.sdp.android.uc.client.UcClient;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class EleShareAppHelper extends HermesAppHelper {

	/**
	 * Log tag that ShareManager uses when it logs share errors.
	 */
	public static final String LOG = "shareComponet";

	private static volatile EleShareAppHelper instance = null;

	/**
	 * These defaults hold until afterInit reads the configured flags: IM and Weibo start on, QR
	 * code and more start off.
	 */
	private boolean isShareIm = true;
	private boolean isShareWeibo = true;
	private boolean isShareQrcode = false;
	private boolean isShareMore = false;
	
	/**
	 * Lazily creates one instance under a class lock. The field is volatile, so the outer null
	 * check sees a whole instance.
	 */
	public static EleShareAppHelper getInstance() {
		if (instance == null) {
			synchronized (EleShareAppHelper.class) {
				if (instance == null) {
					instance = new EleShareAppHelper();
				}

			}
		}
		return instance;
	}
	
	/**
	 * Builds the dependency component first, then picks the share platform for the environment,
	 * then sets the download storage folder name.
	 */
	public void init(Context context, ProtocolConstant.ENV_TYPE envType) {
		onComponentInit(context);
		initPlatUrl(envType);
		SdCardUtil.init("eLearning");

	}

	public void afterInit() {
		initSharePlatform();
	}

	/**
	 * Development maps to DEV. Test, pressure test and integration map to TEST. Pre-formal, AWS
	 * and party home each map to their own platform. Formal, formal B, unknown and any other value
	 * map to RELEASE.
	 */
	private void initPlatUrl(ProtocolConstant.ENV_TYPE envType) {
		// 根据运行环境设定分享平台
		switch(envType){
			case DEV:
				EleShareDataModule.setPLATFORM(EleUrlSharePlatform.DEV);
				break;
			case TEST:
				EleShareDataModule.setPLATFORM(EleUrlSharePlatform.TEST);
				break;
			case PRESSUER_TEST:
				EleShareDataModule.setPLATFORM(EleUrlSharePlatform.TEST);
				break;
			case INTEGRATION:
				EleShareDataModule.setPLATFORM(EleUrlSharePlatform.TEST);
				break;
			case FORMAL:
				EleShareDataModule.setPLATFORM(EleUrlSharePlatform.RELEASE);
				break;
			case FORMAL_B:
				EleShareDataModule.setPLATFORM(EleUrlSharePlatform.RELEASE);
				break;
			case UNKNOWN:
				EleShareDataModule.setPLATFORM(EleUrlSharePlatform.RELEASE);
				break;
			case PRE_FORMAL:
				EleShareDataModule.setPLATFORM(EleUrlSharePlatform.PRE_FORMAL);
				break;
			case AWS:
				EleShareDataModule.setPLATFORM(EleUrlSharePlatform.AWS);
				break;
			case PARTY_HOME:
				EleShareDataModule.setPLATFORM(EleUrlSharePlatform.DYEJIA);
				break;
			default:
				EleShareDataModule.setPLATFORM(EleUrlSharePlatform.RELEASE);
		}
	}

	// 获取分享平台
	private void initSharePlatform() {
		ComponentBase componentBase = AppFactory.instance().getComponent(
				"com.nd.sdp.component.elearning-share");
		// If the share component is not registered, all four flags keep their current values,
		// including any set through the setters.
		if (componentBase != null) {
			// A missing property takes the default given here: on for Weibo and IM, off for QR
			// code and more.
			isShareWeibo = componentBase.getPropertyBool(
					"flag_weibo", true);
			isShareIm = componentBase.getPropertyBool(
					"flag_im", true);
			isShareQrcode = componentBase.getPropertyBool(
					"flag_qrcode", false);
			isShareMore = componentBase.getPropertyBool(
					"flag_more", false);
		}
	}

	// 设置分享平台
	public void setSharePlatform(boolean isShareWeibo, boolean isShareIm,
			boolean isShareQrcode, boolean isShareMore) {
		// Replaces all four flags at once. The parameters arrive as Weibo, IM, QR code, more, but
		// each still goes to its matching field.
		this.isShareMore = isShareMore;
		this.isShareQrcode = isShareQrcode;
		this.isShareIm = isShareIm;
		this.isShareWeibo = isShareWeibo;
	}

	// 设置单个分享平台
	public void setShareIm(boolean isShareIm) {
		this.isShareIm = isShareIm;
	}

	public void setShareWeibo(boolean isShareWeibo) {
		this.isShareWeibo = isShareWeibo;
	}

	public void setShareMore(boolean isShareMore) {
		this.isShareMore = isShareMore;
	}

	public void setShareQrcode(boolean isShareQrcode) {
		this.isShareQrcode = isShareQrcode;
	}
	
	public boolean isShareIm() {
		return isShareIm;
	}

	public boolean isShareMore() {
		return isShareMore;
	}

	public boolean isShareQrcode() {
		return isShareQrcode;
	}

	public boolean isShareWeibo() {
		return isShareWeibo;
	}


	@Override
	protected void onDestroy() {

	}

	/**
	 * Builds the generated dependency component from a new data module, which holds the given
	 * context and a new UcClient, and hands it to EleShareManagerComponent.
	 */
	public void onComponentInit(Context ctx) {
		EleShareManagerComponent.Instance.init(
				DaggerProEleShareComponent.builder()
						.eleShareDataModule(new EleShareDataModule(ctx,new UcClient()))
						.build()
		);
	}

	/**
	 * Empty; ShareComponent calls it from its onDestroy.
	 */
	public void onDestroy(Context context) {
	}

	@Override
	protected void afterCreate() {
	}

}
