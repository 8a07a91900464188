package com.nd.module_im.im.widget;

/**
 * 输入框中 @ 某人的文字所带的标记，记下被 @ 的人的 uid
 */
public class AtSpan {
    public final String uid;

    public AtSpan(String uid) {
        this.uid = uid;
    }
}
