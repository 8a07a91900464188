/*
 * Specializes the chat screen for a system conversation. It resolves the conversation from the IM
 * manager or by contact entity type, hides the input area, supplies no bottom menus, and reports
 * control messages as handled without calling the base class. It also turns the detail menu item
 * into a clear-history action. While the screen lives, a broadcast receiver records the
 * conversation id reported for this contact as the current chat. The receiver is registered in
 * initActivityEvent and unregistered in onDestroy, so those two must stay paired.
 */
package com.nd.module_im.im.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.viewInterface.chat.bottomMenu.IBottomFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class ChatFragment_System extends ChatFragment {
	private BroadcastReceiver mBroadcastReceiver;

	@Override
	protected void initConversation(String contactId) {
		// An existing conversation is preferred. Only when the manager has none does the code
		// build one from the contact's entity type, treated as non-group.
		mConversation = _IMManager.instance.getConversation(contactId);
		if(mConversation == null){
		    MessageEntity type = MessageEntity.getType(mContactId, false);
	        // If the entity type cannot be resolved, mConversation stays null.
	        if(type != null) {
	            mConversation = type.getConversation(mContactId);
	        }
		}
		// Runs on every path, including when no conversation could be found or built.
		afterInitConversation();
	}

	@Override
	protected void initActivityEvent(){
		super.initActivityEvent();
		mBroadcastReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent != null){
					String contactId = intent.getStringExtra("RESULT_CONTACT_ID");
					// A null mContactId accepts every broadcast. Otherwise only a broadcast whose
					// RESULT_CONTACT_ID matches this chat may set the global current conversation
					// id.
					if(mContactId == null || mContactId.equals(contactId)){
						String conversationId = intent.getStringExtra("RESULT_CONVERSATION_ID");
						IMGlobalVariable.setCurrChatConversationId(conversationId);
					}
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_GET_CONVERSATION_ID");
		// Registered on the host activity, so onDestroy must unregister from that same activity.
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		// Skips unregistering when already done or when the fragment is detached. Nulling the
		// field keeps a second call from unregistering again.
		if (mBroadcastReceiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * Does nothing; the detail menu item is routed to deleteHistory in onOptionsItemSelected
	 * instead.
	 */
	@Override
	protected void gotoDetail() {

	}

	@Override
	protected boolean specialProcess(ISDPMessage sdpMessage) {
		// Control messages return true without reaching the base handling; every other message
		// gets the base class behaviour.
		if(sdpMessage instanceof IControlMessage) {//控制消息
			return true;
		}
		return super.specialProcess(sdpMessage);
	}

	@Override
	protected void initView() {
		super.initView();
		// The input bar is hidden, so the user can only read this conversation.
		mBottomView.setVisibility(View.GONE);
	}

	@Override
	protected boolean isSupportLift() {
		return false;
	}

	@Override
	protected IChatBottomFactory getBottomMenusFactory() {
		// A fresh empty list is returned on each call, so no bottom functions are offered.
		return new IChatBottomFactory() {
			@NonNull
			@Override
			public List<IBottomFunction> getMenus(@NonNull IConversation iConversation) {
				return new ArrayList<>();
			}
		};
	}

	@Override
	protected ContactCacheType getContactCacheType() {
		return ContactCacheType.AGENT;
	}

	/**
	 * Nothing is deleted unless the user confirms; cancelling only closes the dialog. This relies
	 * on mConversation being non-null.
	 */
	private void deleteHistory() {
		new MaterialDialog.Builder(getActivity())
				.title(R.string.im_chat_clear_chat_history)
				.content(R.string.im_chat_sure_clear_chat_history)
				.positiveText(android.R.string.ok)
				.negativeText(android.R.string.cancel)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						super.onPositive(dialog);
						// Playback is stopped before the messages go, so audio does not keep
						// playing for a row that is being removed.
						AudioRecordManager.stopPlayer();
						mConversation.deleteAllMessages();
						// Storage is cleared first, then the in-memory list and the adapter, so
						// the screen matches the emptied conversation.
						mSdpMessages.clear();
						mAdapter.notifyDataSetChanged();
						// The load-more progress row is removed as well, since no older history
						// remains to load.
						mAdapter.removeMoreProgressBar(true);
					}
				})
				.show();

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Requires the base menu to contain chat_menu_detail. It gets a trash icon and a
		// clear-history title.
		MenuItem item = menu.findItem(R.id.chat_menu_detail);
		ThemeUtils.setMenuIconFromSkin(item, R.drawable.general_top_icon_trash_android);
		item.setTitle(R.string.im_chat_clear_history);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.chat_menu_detail){
			deleteHistory();
			return true;
		} else{
			return super.onOptionsItemSelected(item);
		}
	}
}
