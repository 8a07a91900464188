/*
 * Base for the SDK dialogs: applies the default dialog style and blocks dismissal by the back key.
 */
package com.nd.paysdk.mvp.view;

import android.app.Dialog;
import android.content.Context;

import com.nd.paysdk.r.R;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.styleable.nd_dialog_default);
        setCancelable(false);
    }
}
