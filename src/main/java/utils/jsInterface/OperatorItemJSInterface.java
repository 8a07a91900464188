/*
 * Exposes key-value storage to JavaScript running in a WebView. setItem, getItem and removeItem
 * each go through one PrefsHelper, which is built from the context and SP_NAME on the first call
 * to any of them and reused after that.
 */
package utils.jsInterface;

import android.content.Context;
import android.webkit.JavascriptInterface;

import utils.PrefsHelper;

public class OperatorItemJSInterface {
    private Context mContext;
    private PrefsHelper mSpUtil;

    public static final String SP_NAME = "appbox_sp";

    public OperatorItemJSInterface(Context context){
        mContext = context;
    }

    @JavascriptInterface
    public void setItem(String key, String value){
        checkSharePreference();
        mSpUtil.putValue(key, value);
    }

    @JavascriptInterface
    public String getItem(String key){
        checkSharePreference();
        return mSpUtil.getValue(key);
    }

    @JavascriptInterface
    public void removeItem(String key){
        checkSharePreference();
        mSpUtil.removeValue(key);
    }

    /**
     * mSpUtil stays null until this runs, so each exposed method calls it before touching the
     * helper.
     */
    private void checkSharePreference(){
        if (mSpUtil == null){
            mSpUtil = new PrefsHelper(mContext, SP_NAME);
        }
    }
}
