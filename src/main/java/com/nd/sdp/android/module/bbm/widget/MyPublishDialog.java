/*
 * Dialog that sets its layout in onCreate and wires four views, so a click on any of them
 * dismisses it; then it calls initOther, which does nothing here, so an overriding subclass can
 * act after the listeners are in place.
 */
package com.nd.sdp.android.module.bbm.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.sdp.android.module.bbm.R;

/**
 * @类描述：我的发布弹窗
 */

public class MyPublishDialog extends Dialog{
    private Context context;

    public MyPublishDialog(Context context){
        super(context,R.style.bbm_full_dialog);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, which look up views
        // inside it.
        this.setContentView(R.layout.bbm_mypublish_dialog);
        findViewById(R.id.empty_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.mypublish_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.mypublish_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.mypublish_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Runs last, after all four dismiss listeners are attached.
        initOther();

    }

    public void initOther(){

    }


}
