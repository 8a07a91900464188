/*
 * Contract for reading and editing one text field of a group. The View receives the text and toast
 * messages.
 */
package com.nd.module_im.group.presenter;

/**
 * 群组的一段文字信息（公告、简介）：读取与修改
 */
public interface IGroupMessagePresenter {

    void modify(String pStr);

    void fresh();

    void cannelAll();

    interface View {
        void toast(String msg);

        void setInfo(String info);
    }
}
