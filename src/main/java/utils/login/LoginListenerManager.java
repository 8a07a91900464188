/*
 * Singleton registry that maps string keys to lists of login listeners. The notify methods post a
 * Message to a Handler, and the Handler later calls onLogin or onLoginCancel on the key's
 * listeners. Delivery is asynchronous and runs on the looper of the thread that created the
 * manager, not inside the notify call. That thread must have a Looper, because the no-argument
 * Handler constructor needs one.
 */
package utils.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:登录监听器Manager
 *
 */
public class LoginListenerManager {
    private static LoginListenerManager instance;

    /**
     * The first call creates the instance and its Handler, so the first caller's thread decides
     * where every notification runs.
     */
    public static LoginListenerManager getInstance() {
        if (instance == null) {
            instance = new LoginListenerManager();
        }

        return instance;
    }

    private HashMap<String, List<LoginListener>> listenersByKey = new HashMap<>();

    /**
     * Empty keys and null listeners are ignored. Adding the same listener twice stores it twice,
     * so it is then called twice.
     */
    public void addListener(String key, LoginListener listener) {
        if (!TextUtils.isEmpty(key) && listener != null) {
            List<LoginListener> listeners = listenersByKey.get(key);

            if (listeners == null) {
                listeners = new ArrayList<>();
            }

            listeners.add(listener);
            listenersByKey.put(key, listeners);
        }
    }

    /**
     * Removes one occurrence of the listener; a list left empty stays in the map.
     */
    public void removeListener(String key, LoginListener listener) {
        if (!TextUtils.isEmpty(key) && listener != null) {
            List<LoginListener> listeners = listenersByKey.get(key);

            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * 在创建本Manager的线程上分发通知
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Listeners are looked up when the message is handled, so a listener added after
            // notify but before delivery is still called.
            String key = (String) msg.obj;
            List<LoginListener> registered = listenersByKey.get(key);
            // Iterating over a copy lets callbacks add or remove listeners without a
            // ConcurrentModificationException.
            List<LoginListener> listeners = registered == null ? null : new ArrayList<>(registered);

            if (listeners != null) {
                switch (msg.what) {
                    // Code 1 is sent by notifyLogin and code 2 by notifyLoginCancel; other codes
                    // do nothing.
                    case 1:
                        for (LoginListener listener : listeners) {
                            listener.onLogin();
                        }

                        break;
                    case 2:
                        for (LoginListener listener : listeners) {
                            listener.onLoginCancel();
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    };

    public void notifyLogin(String key) {
        // An empty key posts nothing.
        if (!TextUtils.isEmpty(key)) {
            Message msg = new Message();
            msg.obj = key;
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    public void notifyLoginCancel(String key) {
        if (!TextUtils.isEmpty(key)) {
            Message msg = new Message();
            msg.obj = key;
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }
}
