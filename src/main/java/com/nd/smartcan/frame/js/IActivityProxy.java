package com.nd.smartcan.frame.js;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Js activity 代理类
 */
public interface IActivityProxy {
  /**
   *   当前activty 载体使用硬件加速
   */
  void openHardwareAccelerate();

  /**
   * 关闭当前窗口
   */
  void finish();

  /**
   * 当前的actvity 上下文
   * @return 接口接收的上下文
   */
  Context getContext();

  /**
   * 启动一个新的Activity，有返回值
   * @param intent 意图对象
   * @param activityResultCallback 返回值回调
   */
  void startActivityForResult(Intent intent, ActivityResultCallback activityResultCallback);

  /**
   * 注册一个右上角按钮
   * @param menu menu
   * @return 是否注册成功
   */
  boolean registerMenu(Map<String,String> menu);

  /**
   * 注销一个右上角按钮
   * @param menuId menuId
   * @return 是否注销成功
   */
  boolean  unRegisterMenu(String menuId);
}
