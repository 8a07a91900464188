/*
 * Callbacks an official-account observer implements; each receives the affected account's details,
 * except the cancellation callback, which gets only the id. OAObserverManager drives the
 * subscribed, unsubscribed and changed ones.
 */
package nd.sdp.android.im.contact.psp.observer;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * 公众号状态变化的观察者
 */
public interface IOAStatusObserver {
    void onOfficialAccountSubed(OfficialAccountDetail account);

    void onOfficialAccountUnsubed(OfficialAccountDetail account);

    void onOfficialAccountUnCollect(OfficialAccountDetail account);

    void onOfficialAccountChanged(OfficialAccountDetail account);

    void onOfficialAccountLogoChanged(OfficialAccountDetail account);

    void onOfficialAccountMenuChanged(OfficialAccountDetail account);

    void onOfficialAccountCanceled(long pspid);
}
