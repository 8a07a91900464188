// Stand-in for the main component's default back-key handler: on the main container the back key
// acts like the Home key (the task goes to the background instead of the container finishing).
package com.nd.component.defaultBusiness;

import android.app.Activity;
import android.view.KeyEvent;

import com.nd.component.ICallForKeyCodeBack;

public class CallForKeyCodeBackIsHomeImp implements ICallForKeyCodeBack {

    @Override
    public boolean callForKeyCodeBack(Activity activity, KeyEvent event) {
        if (activity == null || event == null || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            activity.moveTaskToBack(true);
        }
        return true;
    }
}
