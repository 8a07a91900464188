/*
 * A progress dialog whose content is the progress layout, inflated in onCreate through the context
 * that each constructor keeps; every constructor also calls initDialog, so a touch outside the
 * dialog cancels it by default.
 */
package com.nd.hy.android.elearning.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.hy.android.elearning.R;

public class CommonProgressDlg extends Dialog {

    /**
     * Kept only so onCreate can fetch the layout inflater service; it is the same context the
     * dialog was built with.
     */
    private Context     context;
    private View        conentView;

    public static final String TAG = CommonProgressDlg.class.getSimpleName();

    public CommonProgressDlg(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initDialog();
    }

    public CommonProgressDlg(Context context) {
        super(context);
        this.context = context;
        initDialog();
    }

    protected CommonProgressDlg(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so layout attributes on the root of the XML are not applied and
        // the dialog window decides the size.
        conentView = inflater.inflate(R.layout.ele_dialog_progress, null);
        setContentView(conentView);
    }


    /**
     * Public, so callers can run it again after construction; it only turns cancelling on an
     * outside touch back on.
     */
    public void initDialog() {
        setCanceledOnTouchOutside(true);
    }

    private OnKeyListener onKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // 返回true，代表只是监听了back键，但是并不销毁
                return true;
            }

            return false;
        }


    };

}
