/*
 * Hosts one chat fragment whose class comes from the type extra and whose arguments are all the
 * intent extras. The fragment is added under TAG_CHAT only when none was restored, and a forwarded
 * message later replaces it under the same tag. The activity also answers the fragment's callbacks
 * for toolbar setup, errors, result forwarding and recreation.
 */
package com.nd.module_im.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.viewInterface.burn.BurnCallback;

/**
 * 聊天页：按 intent 的 type（ChatFragment 的子类）显示聊天，其余 extras（contactId、conversationId、
 * name…）作为该页的参数
 */
public class ChatActivity extends BaseIMCompatActivity implements ChatFragment.ChatUIInterface, BurnCallback {
    private static final String TAG_CHAT = "chat";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_chat_host);
        // After recreation the fragment manager restores the chat by itself, so adding another
        // here would stack a second one.
        if (getSupportFragmentManager().findFragmentByTag(TAG_CHAT) == null) {
            Class<?> type = (Class<?>) getIntent().getSerializableExtra("type");
            showChat(getIntent().getExtras(), type);
        }
    }

    private void showChat(Bundle arguments, Class<?> type) {
        // A missing type, or one that does not extend ChatFragment, closes the page.
        if (type == null || !ChatFragment.class.isAssignableFrom(type)) {
            finish();
            return;
        }
        Fragment fragment = Fragment.instantiate(this, type.getName(), arguments);
        // 标题栏的菜单（聊天设置等）由聊天 fragment 给出
        fragment.setHasOptionsMenu(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat, fragment, TAG_CHAT).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 输入区的图片、文件等由本页打开（其请求码），结果交回聊天 fragment
        Fragment chat = getSupportFragmentManager().findFragmentByTag(TAG_CHAT);
        // The support library marks requests started from a fragment by putting the fragment's
        // index in the upper 16 bits, and it delivers those itself in super. Passing on only
        // requests whose high bits are zero means each result reaches the chat exactly once.
        if (chat != null && requestCode >> 16 == 0) {
            chat.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isBirthdayUser() {
        return false;
    }

    @Override
    public boolean isSupportZoom() {
        return true;
    }

    @Override
    public boolean needBirthdayTheme() {
        return false;
    }

    @Override
    public void onChatError() {
        finish();
    }

    @Override
    public void onTransmitMsg(Bundle bundle, Class<? extends ChatFragment> aClass) {
        showChat(bundle, aClass);
    }

    @Override
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    @Override
    public void resetActivity(boolean burn) {
        // The chat survives recreation because of the tag check in onCreate. The burn flag is not
        // read here.
        recreate();
    }
}
