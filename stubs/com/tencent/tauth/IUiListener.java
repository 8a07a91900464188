// Stand-in for the QQ SDK's IUiListener (a share SDK no registry serves): told how a call ended.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object result);

    void onError(UiError uiError);

    void onCancel();
}
