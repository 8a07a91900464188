package nd.sdp.android.im.sdk.im.observer;

/**
 * 数据库升级接口
 */
public interface IIMDbUpgradeListener {
	/**数据库升级状态*/
	enum UPGRADE_STATUS {
		/**成功*/
		SUCCESS,
		/**失败*/
		FAIL,
		/**升级中*/
		PROGRESS
	}

	/**
	 * 升级状态改变回调
	 * @param status 升级状态
	 * @param message 升级消息，成功或失败原因
	 */
	void onUpgradeStatusChanged(UPGRADE_STATUS status, String message);
}
