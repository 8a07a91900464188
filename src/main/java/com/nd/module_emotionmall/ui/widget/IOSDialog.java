/*
 * Dialog with an iOS-like layout holding a title, an optional hint and up to two buttons,
 * assembled by the nested Builder. Builder stores the texts and listeners. create() inflates the
 * layout, fills it in, hides any button that has no text and restyles the remaining one. The
 * dialog itself remembers one view set through setDownLoadClickable and makes it clickable again
 * when the dialog stops. Its setTitle overloads update the title view after creation, ignoring
 * empty text and a zero resource id.
 */
package com.nd.module_emotionmall.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.module_emotionmall.R;

public class IOSDialog extends Dialog {

    /**
     * Null until setDownLoadClickable is called; onStop re-enables it.
     */
    private View mDownLoad;

    public IOSDialog(Context context, int theme){
        super(context, theme);
    }

    public IOSDialog(Context context){
        super(context);
    }

    @Override
    protected void onStop() {
        if(mDownLoad != null){
            mDownLoad.setClickable(true);
        }
        super.onStop();
    }

    /**
     * Only stores the view; the only place its clickable state is changed here is onStop.
     */
    public void setDownLoadClickable(TextView downLoad){
        mDownLoad = downLoad;
    }
 
    @SuppressWarnings("deprecation")
	public static class Builder {
        /**
         * Used to resolve resource ids to text and to inflate the layout in create().
         */
        private Context context;   
        private String title;  
        private String hint;// 提示文字  
        private String positiveButtonText;  
        private String negativeButtonText;  
        private DialogInterface.OnClickListener
                        positiveButtonClickListener;  
        private DialogInterface.OnClickListener
                        negativeButtonClickListener;  
  
        public Builder(Context context) {  
            this.context = context;
        }
 
        /**
         * The resource-id setters resolve the text immediately through the builder's context and
         * cast it to String.
         */
        public Builder setHint(int hint) {
            this.hint = (String) context.getText(hint);
            return this;  
        }
  
        public Builder setHint(String hint) {
            this.hint = hint;  
            return this;  
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;  
        }  
  
        public Builder setTitle(String title) {
            this.title = title;  
            return this;  
        }
  
        public Builder setPositiveButton(int  positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener =  listener;  
            return this;  
        }  
  
        public Builder setPositiveButton(String  positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText =  positiveButtonText;  
            this.positiveButtonClickListener =  listener;  
            return this;  
        }  
  
        public Builder setNegativeButton(int  negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener =  listener;  
            return this;  
        }  
  
        public Builder setNegativeButton(String  negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText =  negativeButtonText;  
            this.negativeButtonClickListener =  listener;  
            return this;  
        }

        /**
         * Each call builds a new dialog with the ios_MyDialog style. The listeners receive that
         * instance, so they can dismiss it.
         */
        public IOSDialog create() {
            LayoutInflater inflater = (LayoutInflater) context  
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
            final IOSDialog dialog = new IOSDialog(context,
                    R.style.ios_MyDialog);
            View layout = inflater.inflate(R.layout.dialog_ios, null);  
            dialog.addContentView(layout, new ViewGroup.LayoutParams(  
                    ViewGroup.LayoutParams.MATCH_PARENT,  
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ((TextView)layout.findViewById(R.id.tv_title))
                    .setText(title);
            // The hint view is made visible only when there is hint text; otherwise the layout's
            // own default visibility applies.
            if(!TextUtils.isEmpty(hint)){
            	layout.findViewById(R.id.tv_hint).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.tv_hint))
                .setText(hint);
            }
            
            // The label is set whenever text exists, but the click handler is attached only when a
            // listener was also given.
            if (!TextUtils.isEmpty(positiveButtonText)) {
                ((TextView) layout.findViewById(R.id.tv_confirm))
                        .setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                	layout.findViewById(R.id.tv_confirm)
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The button does not dismiss the dialog by itself. The
                                    // listener gets the dialog and BUTTON_POSITIVE and must
                                    // dismiss it if that is wanted.
                                    positiveButtonClickListener
                                            .onClick(dialog,
                                                    DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }  
            } else {
                // 如果没有正面行为，移除下面几个View
                layout.findViewById(R.id.tv_confirm).setVisibility(View.GONE);
                // With only the cancel button left, the middle divider is hidden and cancel takes
                // the emotionmall selector background.
                layout.findViewById(R.id.line_mid)
                        .setVisibility(View.GONE);
                layout.findViewById(R.id.tv_cancel)
                .setBackgroundResource(R.drawable.emotionmall_selector_ios_dialog);
            } 
            
            // Mirrors the positive branch. If both texts are empty, both buttons and the divider
            // are hidden.
            if (!TextUtils.isEmpty(negativeButtonText)) {
                ((TextView) layout.findViewById(R.id.tv_cancel))
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                	layout.findViewById(R.id.tv_cancel)
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    negativeButtonClickListener
                                            .onClick(dialog,
                                                    DialogInterface.BUTTON_NEGATIVE);

                                }
                            });
                }  
            } else {  
                // 如果没有负面行为，移除下面几个View
                layout.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
                layout.findViewById(R.id.line_mid)
                        .setVisibility(View.GONE);
                layout.findViewById(R.id.tv_confirm)
                        .setBackgroundResource(
                        		R.drawable.emotionmall_selector_ios_dialog);
            }
            WindowManager.LayoutParams lp = dialog.getWindow()  
                    .getAttributes();
            // Sets the dim behind the dialog to 0.2; FLAG_DIM_BEHIND is what makes dimAmount take
            // effect.
            lp.dimAmount = 0.2f;  
            dialog.getWindow().setAttributes(lp);  
            dialog.getWindow().addFlags(  
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);  
            dialog.setContentView(layout);  
            return dialog;
        }  
    }


	/**
	 * An overload for strings, not an override. Null or empty text keeps the current title. It
	 * needs the layout from create(), because tv_title is looked up in the dialog's content.
	 */
	public void setTitle(String strTitle) {
		if(!TextUtils.isEmpty(strTitle)) {
			((TextView)findViewById(R.id.tv_title)).setText(strTitle);
		}
	}
	@Override
	public void setTitle(int strTitle) {
		// A zero id is skipped because it names no resource; any other id is set as the title
		// text.
		if(0 != strTitle) {
			((TextView)findViewById(R.id.tv_title)).setText(strTitle);
		}
	}
}
