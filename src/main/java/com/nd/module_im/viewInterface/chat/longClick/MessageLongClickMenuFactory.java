/*
 * Holds one shared list of long-press menu items. For a given message, it shows a dialog listing
 * the items whose isEnable accepts that message. buildMenuItems calls isEnable on every item,
 * which also lets each item remember the message. The dialog takes its labels from getLabel and
 * sends a selection to onClick of the item at the same index. Because the items are shared, a
 * later buildMenuItems call replaces the message that earlier items remember.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息长按菜单对象创建类<br/>
 * 作用：创建显示所有的消息长按动作对象
 */
public final class MessageLongClickMenuFactory {
	private List<IChatListLongClickMenu> mMessageListItems = new ArrayList<IChatListLongClickMenu>();
	

	/**
	 * Volatile so the double-checked lock in getInstance publishes a fully constructed factory.
	 */
	private static volatile MessageLongClickMenuFactory sInstance = null;
	/**
	 * 使用该方法获得对象
	 * @return :该对象
	 */
	public static MessageLongClickMenuFactory getInstance() {
		if (sInstance == null) {
			synchronized(MessageLongClickMenuFactory.class) {
				if (sInstance == null) {
					sInstance = new MessageLongClickMenuFactory();
				}
			}
		}
		return sInstance;
	}
	
	/**
	 * The order here is the order items appear in the menu. Optional items depend on IMComConfig
	 * only when the singleton is first created, because the list is built once.
	 */
	private MessageLongClickMenuFactory(){
		addMenuItem(new MenuItemCopy());
		addMenuItem(new MenuItemForward());
		if ( IMComConfig.isNetDiskAvailable()){
			addMenuItem(new MenuItemForwardNetDisk());
		}
		addMenuItem(new MenuItemShare());
		addMenuItem(new MenuItemRecall());
		if (IMComConfig.isERPAvaiable()) {
			addMenuItem(new MenuItemAssign());
		}
		if (IMComConfig.isCollectionAvailable()){
			addMenuItem(new MenuItemCollection());
		}
		addMenuItem(new MenuItemDelete());
		addMenuItem(new MenuItemAudioToText());
		if(IMComConfig.hasSmileyMall()){
		    addMenuItem(new MenuItemAddToSmiley());
		    addMenuItem(new MenuItemViewSmileyAlbum());
		}
		if (IMComConfig.isTodoAvaiable()) {
			addMenuItem(new MenuItem2Todo());
		}
	}
	
	/**
	 * 为对应的消息显示弹出菜单
	 * @param context : 当前界面
	 * @param message : 当前操作的消息
	 * @return : 弹出的对话框，没有可用菜单项时为null
	 */
	public MaterialDialog show(final Activity context, final ISDPMessage message) {
		final List<IChatListLongClickMenu> itemList = buildMenuItems(message);
		
		// Returns null without hiding the keyboard when no item applies.
		if (itemList == null || itemList.size() == 0) {
			return null;
		}


		ActivityUtil.hideSoftInput(context);
		
		// Labels are read after buildMenuItems, so items that cache their label in getLabel have
		// it before any click.
		String[] items = getMenuItemLabels(context, itemList);

		return new MaterialDialog.Builder(context)
				.items(items)
				.itemsCallback(new MaterialDialog.ListCallback() {
					@Override
					public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
						// Index i matches itemList because the labels were built from that list in
						// the same order.
						itemList.get(i).onClick(context);
					}
				})
					.negativeText(R.string.im_chat_cancel).show();
	}

	/**
	 * 根据消息，创建动作项
	 * @param message : 操作的消息
	 * @return : 对应的动作的集合
	 */
	public List<IChatListLongClickMenu> buildMenuItems(ISDPMessage message) {
		final List<IChatListLongClickMenu> list = new ArrayList<IChatListLongClickMenu>();
		for (IChatListLongClickMenu it : mMessageListItems) {
			if ( it.isEnable(message) ) {
				list.add(it);
			}
		}
		return list;
	}
	
	private String[] getMenuItemLabels(Context context, final List<? extends IChatListLongClickMenu> itemList) {
        final int size = itemList.size();
        String[] labels = new String[size];
        for (int i = 0; i < size; i++) {
            labels[i] = itemList.get(i).getLabel(context);
        }
        return labels;
    }

	
	/**
	 * 清除所有菜单项
	 */
	public void clearMenuItem() {
		// After clearing, buildMenuItems returns an empty list and show returns null until items
		// are added again.
		mMessageListItems.clear();
	}
	
	/**
	 * 添加菜单项，菜单项的显示顺序为添加的顺序
	 * @param item : 菜单项
	 */
	public void addMenuItem(IChatListLongClickMenu item) {
		// Duplicates are judged by equals. For item classes whose instances all compare equal,
		// such as MenuItemForward, only the first one is kept.
		if (!mMessageListItems.contains(item)) {
			mMessageListItems.add(item);
		}
	}
}
