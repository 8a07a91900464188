/*
 * Lists the command kinds carried by control messages, each flagged with whether it should surface
 * in the conversation list; only REFRESH_UI and SHAKING are flagged true.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * 命令类型
 * 
 */
@SuppressWarnings("javadoc")
public enum ControlType {
	/**
	 * 主动刷新界面
	 * 
	 */
	REFRESH_UI(true),

	/**
	 * 对方打字
	 * 
	 */
	TYPING(false),

	/**
	 * 震屏
	 * 
	 */
	SHAKING(true),

	/**
	 * 消息阅读后销毁
	 * 
	 */
	BURN(false),

    RECALL_MESSAGE(false);

	// 是否需要刷到会话列表
	private boolean mIsNeedShowInConversationList = false;

	ControlType(boolean isNeedShow) {
		mIsNeedShowInConversationList = isNeedShow;
	}

	/**
	 * 返回是否要显示到会话列表
	 * 
	 * @return
	 */
	public boolean isNeedShowInConversationList() {
		return mIsNeedShowInConversationList;
	}
}
