package com.nd.module_im.im.adapter;

import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

/**
 * 聊天历史消息搜索 玩的Adapter
 */
public abstract class ChatHistoryMsgSearchSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
}
