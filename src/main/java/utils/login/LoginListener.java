/*
 * Callbacks a caller registers to hear login success or cancellation.
 */
package utils.login;

/**
 * Description: 登录监听器
 *
 */
public interface LoginListener {
    void onLogin();

    void onLoginCancel();
}
