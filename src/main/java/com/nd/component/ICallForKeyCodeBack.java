/*
 * Single callback that the main container calls with the activity and the key event.
 */
package com.nd.component;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * 主容器按键(返回键)的处理，返回 true 表示已处理
 */
public interface ICallForKeyCodeBack {

    boolean callForKeyCodeBack(Activity activity, KeyEvent event);
}
