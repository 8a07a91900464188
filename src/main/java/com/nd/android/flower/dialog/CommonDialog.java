/*
 * Builds a styled alert dialog from optional parts. The Builder setters only store values,
 * resolving resource ids to text or a drawable at once. create() inflates a fixed layout, sizes it
 * to 90% of the screen width, then fills or hides each part. Any part left null is hidden, except
 * the title view, which is given the stored title whatever it is. On API level 14 and above the
 * positive and negative buttons trade sides, and each click calls back with the dialog and a
 * button id before dismissing it.
 */
package com.nd.android.flower.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.flower.R;

public class CommonDialog extends Dialog {
    /**
     * Fraction of the screen width given to the dialog body; on a 720-pixel-wide screen create()
     * makes it 648 pixels.
     */
    private final static float WIDTH_EXT = 0.9f;
    /**
     * Lower than SDK_INT, so when the level can't be read the buttons keep the older order, with
     * positive on the left.
     */
    private final static int API_LEVEL = 7; // 无法读取api level时的默认值
    /**
     * Compared with getApiLevel() three times in create() and again inside each button's click
     * handler when it is tapped.
     */
    private final static int SDK_INT = 14; // 大于等于14时左右按钮互换
    
    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }
    
    public CommonDialog(Context context) {
        super(context);
    }
    
    
    /**
     * Each create() call makes a new dialog from the current values, but a custom content view can
     * go into only one of them, since Android refuses to add a view that already has a parent.
     */
    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveButtonText;
        private CharSequence negativeButtonText;
        private android.content.DialogInterface.OnClickListener positiveButtonClickListener;
        private android.content.DialogInterface.OnClickListener negativeButtonClickListener;
        private Drawable icon;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // Resolved through the builder's context right away, so the context must be able to
            // read the resource when this setter runs; the same holds for the other int overloads.
            this.message = context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }
        
        /**
         * Set the Dialog icon
         */
        public Builder setIcon(int icon) {
            // Resources.getDrawable(int) loads the drawable now, not when the dialog is created.
            this.icon = context.getResources().getDrawable(icon);
            return this;
        }
        
        /**
         * Set the Dialog icon
         */
        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }
        
        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                android.content.DialogInterface.OnClickListener listener) {
            this.positiveButtonText = context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(CharSequence positiveButtonText,
                android.content.DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                android.content.DialogInterface.OnClickListener listener) {
            this.negativeButtonText = context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(CharSequence negativeButtonText,
                android.content.DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Create the custom Dialog
         */
        public CommonDialog create() {
            // The layout must be set before any findViewById so that the lookups below find their
            // views in it.
            final CommonDialog dialog = new CommonDialog(context, R.style.Flower_MyDialog);
            
            dialog.setContentView(R.layout.flower_alert_dialog_layout);
            
            ViewGroup layout1 = (ViewGroup) dialog.findViewById(R.id.common_dialog_layout);
            
            // The float product is truncated to int, and the height wraps the content.
            int width = (int) (getScreenWidth(context) * WIDTH_EXT);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These params replace the root view's own, so this width takes the place of any width
            // given in the layout file.
            layout1.setLayoutParams(lp);
            
            // 设置图标
            ImageView iconView = (ImageView) layout1.findViewById(R.id.common_dialog_top_icon);
            // Without an icon the view is GONE, so it takes no space in the header.
            if(icon != null) {
                iconView.setImageDrawable(icon);
            } else {
                iconView.setVisibility(View.GONE);
            }
            // 设置标题
            ((TextView) layout1.findViewById(R.id.common_dialog_top_title)).setText(title);
            
          //处理左按钮和右按钮的显示和文字
            CharSequence dialogLeftBtnTxt = positiveButtonText;
            CharSequence dialogRightBtnTxt = negativeButtonText;
            
            // Example: on level 14 the negative text goes left and the positive right; on level 10
            // the positive stays left and the negative right.
            if(getApiLevel() >= SDK_INT){                
                dialogLeftBtnTxt = negativeButtonText;
                dialogRightBtnTxt = positiveButtonText;
                
            }
            
            final DialogInterface.OnClickListener dialogLeftBtnClickListener;
            
            // Listeners follow the same test as the texts, so a button's text and listener come
            // from the same role.
            if(getApiLevel() >= SDK_INT){
                dialogLeftBtnClickListener = negativeButtonClickListener;
                
            }else{
                dialogLeftBtnClickListener = positiveButtonClickListener;
            }
            
            
            
            final DialogInterface.OnClickListener dialogRightBtnClickListener;
            
            if(getApiLevel() >= SDK_INT){
                dialogRightBtnClickListener = positiveButtonClickListener;
                
            }else{
                dialogRightBtnClickListener = negativeButtonClickListener;
            }
            
            
          //设置左按钮
            Button leftBtn = (Button)layout1.findViewById(R.id.common_dialog_left_button);
            // A button without text is GONE whatever its listener. With text but no listener it
            // shows yet has no click handler, so a tap neither calls back nor dismisses.
            if (dialogLeftBtnTxt != null) {
                leftBtn.setText(dialogLeftBtnTxt);
                if (dialogLeftBtnClickListener != null) {
                    final DialogInterface.OnClickListener listener = dialogLeftBtnClickListener;
                    leftBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The id reports the role of the listener, not the screen side.
                            listener.onClick(dialog, getApiLevel() >= SDK_INT
                                    ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
                            // Dismissal comes after the callback, so the listener runs while the
                            // dialog is still showing.
                            dialog.dismiss();
                            
                        }
                    });
                }
            } else {
                leftBtn.setVisibility(View.GONE);
            }  
            
          //设置右按钮
            Button rightBtn = (Button)layout1.findViewById(R.id.common_dialog_right_button);
            if (dialogRightBtnTxt != null) {
                rightBtn.setText(dialogRightBtnTxt);
                if (dialogRightBtnClickListener != null) {
                    final DialogInterface.OnClickListener listener = dialogRightBtnClickListener;
                    rightBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Likewise the id follows the role of the listener.
                            listener.onClick(dialog, getApiLevel() >= SDK_INT
                                    ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
                            // Same order as the left button: callback first, then dismiss.
                            dialog.dismiss();
                            
                        }
                    });
                }
            } else {
                rightBtn.setVisibility(View.GONE);
            }   
            
            
            // 设置内容
            TextView textView = (TextView)layout1.findViewById(R.id.common_dialog_content);
            // With no message the text view is hidden, which leaves the custom view alone in the
            // body.
            if (message != null) {
                textView.setText(message);
            } else {
                textView.setVisibility(View.GONE);
            }            
            
          //设置自定义View
            LinearLayout customView = (LinearLayout)layout1.findViewById(R.id.common_dialog_custom_view_layout);
            if (contentView != null) {
                // Added with wrap-content size on both axes, so the custom view is not stretched
                // to the dialog width.
                customView.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));                
            }else{
                customView.setVisibility(View.GONE);
            }
            
            return dialog;
        }
        
        
        
        /**
         * 获取android的api level(确保一定可以得到值.失败返回7）
         */
        private int getApiLevel(){
            // Parses the string field Build.VERSION.SDK; any exception is printed and the fallback
            // is kept.
            int apiLevel = API_LEVEL;
            try {
                apiLevel = Integer.parseInt(android.os.Build.VERSION.SDK);
            } catch (Exception e) {
                e.printStackTrace();                
            }
            
            return apiLevel;
        }
        
        /**
         * 获取屏幕宽度
         */
        private int getScreenWidth(Context context) {
             DisplayMetrics dm = new DisplayMetrics();
             // Reads the default display's width in pixels through the window service of the given
             // context.
             WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
             wm.getDefaultDisplay().getMetrics(dm);
             return dm.widthPixels;
        }
        
    }

}
