/*
 * Adapts the shared chat screen to an official account conversation. initConversation finds or
 * creates the conversation and then starts a menu fetch on an IO thread, whose result is delivered
 * on the main thread and installs a menu view in the bottom bar at most once. initActivityEvent
 * registers an account status observer that reports a chat error to the host activity when this
 * account is unsubscribed and updates the title when it is renamed. onDestroy unregisters that
 * observer and cancels any pending menu fetch.
 */
package com.nd.module_im.psp.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.psp.ui.widget.PspMenuView;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.IBottomFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;
import nd.sdp.android.im.contact.psp.observer.IOAStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.IEventMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatFragment_Psp extends ChatFragment {

    private PspMenuView mPspMenuView;
    private IOAStatusObserver mIOAStatusObserver;
    private Subscription subscription;

    /**
     * The detail screen is started with this code, and onActivityResult acts only when it comes
     * back together with result code 121.
     */
    public static final int REQUEST_CODE_DETAIL = 120;
    
    @Override
    protected void initConversation(String contactId) {
        // The lookup uses the parameter, but the fallback builds the public-number conversation
        // from the mContactId field.
        mConversation = _IMManager.instance.getConversation(contactId);
        if (mConversation == null) {
            mConversation = MessageEntity.PUBLIC_NUMBER.getConversation(mContactId);
        } else {
            // When the lookup succeeds but no id is set yet, the chatter URI fills it, so the
            // observer comparisons and the menu fetch have an id to use.
            if(mContactId==null)
            {
                mContactId = mConversation.getChatterURI();
            }
        }
        // If both the lookup and the fallback give null, neither the post-init hook nor the menu
        // load runs.
        if(mConversation != null) {
            afterInitConversation();
            initMenuSync();
        }
    }

    @Override
	protected void initActivityEvent() {
    	super.initActivityEvent();
    	mIOAStatusObserver = new IOAStatusObserver() {

			@Override
			public void onOfficialAccountSubed(OfficialAccountDetail account) {
				
			}

			@Override
			public void onOfficialAccountUnsubed(OfficialAccountDetail account) {
				// The match ignores case, and the "" + concatenation turns the account URI into a
				// string whatever its type.
				if (account != null 
					&& mContactId != null 
					&& mContactId.equalsIgnoreCase("" + account.getUri())) {
					((ChatUIInterface) getActivity()).onChatError();
				}
				
			}

			@Override
			public void onOfficialAccountUnCollect(
					OfficialAccountDetail account) {
				
			}

			@Override
			public void onOfficialAccountChanged(final OfficialAccountDetail account) {
				// A null id can never match, so the callback ignores every account.
				if (mContactId == null) {
					return;
				}
				if (mContactId.equals(String.valueOf(account.getUri()))) {
					// The name is compared and reset on the UI thread, and the title is refreshed
					// only when the name really differs.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!account.getPsp_name().equals(toChatUsername)) {
								toChatUsername = account.getPsp_name();
								resetName();
							}
						}
					});
				}
			}

			@Override
			public void onOfficialAccountLogoChanged(
					OfficialAccountDetail account) {
				
			}

			@Override
			public void onOfficialAccountMenuChanged(
					OfficialAccountDetail account) {
				
			}

			@Override
			public void onOfficialAccountCanceled(long pspid) {
				
			}
		};
		// The manager holds this observer until onDestroy removes it.
		OAObserverManager.getInstance().addOAStatusObserver(mIOAStatusObserver);
	}

	@Override
	protected boolean specialProcess(ISDPMessage message) {
		// Event and control messages return true and every other message returns false; the caller
		// in ChatFragment decides what true does.
		if(message instanceof IEventMessage)
		{
			return true;
		}
		
		if (message instanceof IControlMessage) {
			return true;
		}
		
		return false;
	}
	
    @Override
    protected ContactCacheType getContactCacheType() {
        return ContactCacheType.PSP;
    }
	
	@Override
	protected void gotoDetail() {
		Intent intent = new Intent(getActivity(), PspInfoActivity.class);
		// The detail screen receives the account URI under the "PSP_URI" key.
		intent.putExtra("PSP_URI", mContactId);
		startActivityForResult(intent, REQUEST_CODE_DETAIL);
	}
	
	@Override
	protected boolean isSupportLift() {
		return true;
	}

    /**
     * Bottom menu for official accounts: small video, camera, photo, writing and scrawl.
     */
    @Override
    protected IChatBottomFactory getBottomMenusFactory() {
        return new IChatBottomFactory() {
            @Override
            @NonNull
            public List<IBottomFunction> getMenus(@NonNull IConversation conversation) {

                return new BottomMenuBuilder()
                        .enableSmallVideo()
                        .enableCamera(mBottomView.getCameraAction())
                        .enablePhoto()
                        .enableWriting()
                        .enableScrawl()
                        .build();
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == 121) {
        	((ChatUIInterface) getActivity()).onChatError();
        }
    }
	
	private void initMenuSync() {
	    Observable<List<OfficialAccountMenu>> listObservable = Observable.create(new Observable.OnSubscribe<List<OfficialAccountMenu>>() {
            @Override
            public void call(Subscriber<? super List<OfficialAccountMenu>> subscriber) {
                // Success calls onNext and then onCompleted. A failure calls onError with an empty
                // Throwable, so the real cause shows only in the printed stack trace, and finally
                // still calls onCompleted.
                try {
                    List<OfficialAccountMenu> menu =  OfficialAccountWrapper.getMenuByPspUri(mContactId);
                    subscriber.onNext(menu);
                } catch (Exception e) {
                    e.printStackTrace();

                    subscriber.onError(new Throwable());
                    Logger.e(ChatFragment_Psp.this.getClass(), "initMenuSync exception");
                } finally {
                    subscriber.onCompleted();
                }

            }
        });

	    // Any earlier fetch is cancelled first, so a repeated init cannot deliver two menu
	    // results.
	    if(null != subscription){
            subscription.unsubscribe();
        }

	    subscription = listObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<OfficialAccountMenu>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any fetch failure shows the same toast whatever the cause.
                ToastUtils.display(getActivity(), R.string.im_psp_chat_get_menu_failed);
            }

            @Override
            public void onNext(List<OfficialAccountMenu> menus) {
                // A null or empty list installs nothing. The view is built only while mBottomView
                // exists and no menu view has been made yet, so any later result is ignored.
                if (menus != null && !menus.isEmpty()) {
                    if (mBottomView != null && mPspMenuView == null) {
                        mPspMenuView = new PspMenuView(getActivity(), mConversation);
                        mPspMenuView.bindData(menus);
                        mBottomView.initMenuView(mPspMenuView, true);
                    }
                }
            }
        });

	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field after removal keeps a second onDestroy from removing the observer
        // again.
        if (mIOAStatusObserver != null) {
        	OAObserverManager.getInstance().removeOAStatusObserver(mIOAStatusObserver);
        	mIOAStatusObserver = null;
        }

        // Unsubscribing stops a menu result that is still in flight from reaching this fragment
        // after it is destroyed.
        if(null != subscription){
            subscription.unsubscribe();
        }
    }
}
