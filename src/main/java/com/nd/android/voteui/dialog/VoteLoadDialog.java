/*
 * Shows a loading dialog with a progress indicator and optional message text. Builder collects
 * style, message, background, icon, text color, cancel behaviour and window size, and build()
 * applies them in order: it constructs the dialog with the style, sets the layout, fills the
 * views, then sizes the window. The message setters look views up in that layout, so they only
 * work after build() has set the content view. Both show overloads update the text before showing
 * when the value is usable.
 */
package com.nd.android.voteui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.voteui.R;

/**
 * 加载dialog
 * builder 方式创建dialog
 */
public class VoteLoadDialog extends Dialog {

	public VoteLoadDialog(Context context) {
		super(context);
	}

	public VoteLoadDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * An empty or null msg keeps whatever text the dialog already shows.
	 */
	public void show(String msg) {
		if(!TextUtils.isEmpty(msg)) {
			setMessage(msg);
		}
		show();
	}
	
	/**
	 * Only positive ids replace the text; 0 or a negative value shows the dialog with its current
	 * text.
	 */
	public void show(int message) {
		if(message > 0) {
			setMessage(message);
		}
		show();
	}
	
	/**
	 * 设置提示信息
	 */
	public void setMessage(int message) {
		// Besides setting the text this makes the text view visible, so a message set after build
		// still appears; it needs the loading layout in place, otherwise the lookup finds no view.
		if (message != 0) { 
			final TextView txt = (TextView)findViewById(R.id.progressDialog_text); 
			txt.setVisibility(View.VISIBLE);
			txt.setText(message);  
			txt.invalidate();  
		}
	}
	
	/**
	 * 设置提示信息
	 */
	public void setMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			final TextView txt = (TextView)findViewById(R.id.progressDialog_text); 
			txt.setVisibility(View.VISIBLE);
			txt.setText(message);  
			txt.invalidate();  
		}
	}
	
	/**
	 * 修改对话框背景，为0时使用默认背景
	 */
	private void setDialogBg(int dialogBg) {
		View dialogBgView = findViewById(R.id.progressDialog_bg);
		if (dialogBg != 0) {
			dialogBgView.setBackgroundResource(dialogBg);
		}
	}
	
	/**
	 * 设置加载icon
	 */
	private void setProgressBar(Drawable drawable) {
		if (drawable != null) {
			ProgressBar pb = (ProgressBar)findViewById(R.id.progressDialog_bar); 
			pb.setVisibility(View.VISIBLE);
			pb.setIndeterminateDrawable(drawable);
		}
	}
	
	/*****************************************************************
     *           接下来为build 创建dialog模块
     *****************************************************************/
	public static class Builder{
        /**
         * Only filled in by build(); none of the setters read it.
         */
        private Context mContext;
        private boolean cancelable = true;							//是否可以点击取消
        private OnCancelListener cancelListener = null;
        //默认style
        private int dialogStyle = R.style.Vote_CommonDialogNoBgStyle;//dialog样式
        
        private int gravity = Gravity.CENTER; 						//对其方式
        private int height = LayoutParams.WRAP_CONTENT;               //Dialog高度
        private int width = LayoutParams.WRAP_CONTENT;                //Dialog宽度
        private int dialogBgId = 0;									//背景
        private int drawableId = 0;									//icon
        private int msgId = 0;
        private String msgString = null;
        /**
         * 0 means unset, and build() then keeps the layout's text color, so a fully transparent
         * color cannot be chosen through this field.
         */
        private int textColor;										//文本颜色
        
        /**
         * 构建dialog
         */
        public VoteLoadDialog build(Context context) {
        	mContext = context;
        	// The style is fixed at construction, so setDialogStyle must be called before build()
        	// to have any effect.
        	final VoteLoadDialog dialog = new VoteLoadDialog(mContext, dialogStyle); 
    	
        	dialog.setContentView(R.layout.vote_loading_dialog);           	    
        	dialog.setTitle("");
        	
			// Both message setters skip empty values, so when both an id and a string were given,
			// the string, applied second, is what shows.
			dialog.setMessage(msgId);
			dialog.setMessage(msgString);
			dialog.setDialogBg(dialogBgId);
			// Only positive ids are resolved; the default 0 keeps the layout's own progress
			// drawable.
			if(drawableId>0){
            	dialog.setProgressBar(mContext.getResources().getDrawable(drawableId));
            }
			
			if (textColor != 0) {
				TextView txt = (TextView)dialog.findViewById(R.id.progressDialog_text); 
				txt.setTextColor(textColor);
			}

        	dialog.setCancelable(cancelable);
        	dialog.setOnCancelListener(cancelListener);
        	// Touches outside never dismiss the dialog; whether the back key cancels it depends
        	// only on cancelable.
        	dialog.setCanceledOnTouchOutside(false);
        	
        	// 设置window属性
        	Window dialogWindow = dialog.getWindow();  
        	WindowManager m = dialogWindow.getWindowManager();
        	
            dialogWindow.setGravity(gravity);
            dialogWindow.setLayout(width, height);  
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            
            Display d = m.getDefaultDisplay(); // 获取屏幕宽、高 
            // The width ends as 45% of the display width, replacing the width passed to setLayout:
            // on a 1080-pixel-wide display that is 486. The height from the builder stays.
            lp.width = (int) (d.getWidth() * 0.45); // 宽度为屏幕宽度的45%
            dialogWindow.setAttributes(lp);
            
            return dialog;
		}

        public Builder setDialogStyle(int resStyleId) {
        	// 0 is ignored, so the default no-background style is kept.
        	if (resStyleId != 0) {
				this.dialogStyle = resStyleId;
			}
			return this;
		}
        
        public Builder setDialogDimen(int width,int height) {
        	// Each axis is updated only when non-zero, so passing 0 keeps that side at
        	// WRAP_CONTENT or its earlier value.
        	if (width != 0) {
        		this.width = width;
			}
        	if (height != 0) {
        		this.height = height;
			}
			return this;
		}
        
        /**
         * 是否居中
         * @param isCenterVertical false时置顶水平居中
         */
		public Builder setCenterVertical(boolean isCenterVertical) {
			// true leaves gravity as it is, so a later true does not undo an earlier false.
			if(!isCenterVertical) {
				gravity =  Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			}
			
			return this;
		}
		
		/**
		 * 设置按后退键是否取消dialog,默认可取消
		 * @param cancelable true:可以取消
		 */
		public Builder setCanceable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}
		
		public Builder setOnCancelListener(OnCancelListener onCancelListener) {
			cancelListener = onCancelListener;
			return this;
		}
		
		/**
		 * 设置提示内容
		 * @param msg ,不为空才生效
		 */
		public Builder setMessage(String msg) {
			msgString = msg;
			return this;
		}
		
		public Builder setMessage(int msgId) {
			this.msgId = msgId;
			return this;
		}

		/**
		 * 设置文本颜色
		 */
		public Builder setTextColor(int textColor) {
			this.textColor = textColor;
			return this;
		}
		
		/**
		 * 设置背景
		 */
		public Builder setDialogBg(int dialogBgId) {
			this.dialogBgId = dialogBgId;
			return this;
		}
		
		public Builder setProgressBar(int drawableId) {
			this.drawableId = drawableId;
			return this;
		}
		
    }
}
