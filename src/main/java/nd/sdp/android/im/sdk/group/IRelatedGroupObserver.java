/*
 * Told whether loading the related-group list succeeded or failed, with the cause.
 */
package nd.sdp.android.im.sdk.group;

/**
 * 关联群列表加载的观察者
 */
public interface IRelatedGroupObserver {
    void onLoadListSuccess();

    void onLoadListFailed(Throwable throwable);
}
