/*
 * Receives concern-list events: a full reload, one concern added, or one removed by its uri.
 */
package nd.sdp.android.im.sdk.im.concern;

import nd.sdp.android.im.contact.friend.model.Concern;

/**
 * 关注列表变化的观察者
 */
public interface IConcernObserver {
    /**
     * 关注列表已（重新）载入
     */
    void onInitConcern();

    void onAddConcern(Concern concern);

    void onDeleteConcern(String uri);
}
