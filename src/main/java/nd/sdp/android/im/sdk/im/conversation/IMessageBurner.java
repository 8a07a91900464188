package nd.sdp.android.im.sdk.im.conversation;

import rx.Observable;

/**
 * 阅后即焚保存池
 *
 */
public interface IMessageBurner {
    /**
     * 将message会话ID添加到阅后即焚保存池，用以计时
     *
     * @param conversationId
     */
    void startTiming(String conversationId);

    /**
     * 将message会话ID从阅后即焚保存池移除，停止计时
     *
     * @param conversationId
     */
    boolean stopTiming(String conversationId);

    /**
     * 通过计时器实时监听倒计时剩余时间
     *
     * @param conversationId
     * @return
     */
    Observable<Integer> getRemainTimeObservable(String conversationId);

    /**
     * 通过会话ID查询是否在阅后即焚中
     *
     * @param conversationId
     * @return
     */
    boolean isBurning(String conversationId);

    /**
     * 通过会话ID获取阅后即焚剩余时间
     *
     * @param conversationId
     * @return
     */
    int getRemainTime(String conversationId);
}
