package com.nd.smartcan.frame.js;

import android.content.Intent;

/**
 * Js startActivityForResult 结果回调
 */
public interface ActivityResultCallback {
  /**
   * 回调方法
   * @param resultCode 返回值
   * @param data 返回的唯一数据对象
   */
  void onActivityResult(int resultCode, Intent data);
}
