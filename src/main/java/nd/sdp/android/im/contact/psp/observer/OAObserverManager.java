/*
 * Singleton registry of official-account observers that passes each notification to every
 * registered observer in registration order. Registration ignores null and observers already
 * present.
 */
package nd.sdp.android.im.contact.psp.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * 公众号观察者的管理：登记观察者，转发公众号的变化与列表加载状态
 */
public final class OAObserverManager {

    private static final OAObserverManager INSTANCE = new OAObserverManager();

    /**
     * Copy-on-write, so a notify loop iterates a snapshot and an observer may add or remove
     * observers during a callback without a ConcurrentModificationException.
     */
    private final List<IOAStatusObserver> mObservers = new CopyOnWriteArrayList<>();

    private OAObserverManager() {

    }

    public static OAObserverManager getInstance() {
        return INSTANCE;
    }

    public void addOAStatusObserver(IOAStatusObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeOAStatusObserver(IOAStatusObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * 订阅列表加载的状态（10021 成功，10022 失败）；没有观察者接口收听它
     */
    public void notifyOALoadingStatusChanged(int status) {
    }

    public void notifyOfficialAccountSubed(OfficialAccountDetail detail) {
        // Callbacks run synchronously on the caller's thread; when called from IMSysMsgListener
        // that is an io worker, not the main thread.
        for (IOAStatusObserver observer : mObservers) {
            observer.onOfficialAccountSubed(detail);
        }
    }

    public void notifyOfficialAccountUnSubed(OfficialAccountDetail detail) {
        for (IOAStatusObserver observer : mObservers) {
            observer.onOfficialAccountUnsubed(detail);
        }
    }

    public void notifyOfficialAccountChanged(OfficialAccountDetail detail) {
        for (IOAStatusObserver observer : mObservers) {
            observer.onOfficialAccountChanged(detail);
        }
    }
}
