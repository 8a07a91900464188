/*
 * Single-method contract returning the edit-box style to apply.
 */
package com.nd.module_im.im.widget.chat_bottom.editStyle;

/**
 * 按当前状态（阅后即焚、生日）选出输入框的样式
 */
public interface IEditTextStyleFilter {
    IEditTextStyle getStyle();
}
