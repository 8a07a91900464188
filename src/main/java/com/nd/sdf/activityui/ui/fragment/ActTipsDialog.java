/*
 * A DialogFragment whose texts, buttons and listeners are set through setters before it is shown,
 * then read in onCreateView. onCreate picks a style without a title bar, and onCreateDialog makes
 * the window background transparent, so the inflated layout gives the dialog its look.
 * onCreateView fills the title and content and arranges the buttons for the show type. It then
 * applies custom button texts and finally calls the styling hook, which sees the finished views.
 */
package com.nd.sdf.activityui.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdf.activityui.R;

/**
 * Tips dialog of the activity module: a title, a content text and up to two buttons (TYPE_SHOW).
 * A CustomeDialogInterface, when set, gets the content area and both buttons last, to add views and
 * restyle or rewire the buttons.
 */
public class ActTipsDialog extends DialogFragment {

    public enum TYPE_SHOW {
        BTN_NO, BTN_ONE, BTN_TWO
    }

    /**
     * Styles the dialog once its views are built: contentLayout takes extra views under the text.
     */
    public interface CustomeDialogInterface {
        void customeDialogStyle(LinearLayout contentLayout, TextView leftBtn, TextView rightBtn);
    }

    /**
     * These settings live only in fields, not in the arguments or the saved state.
     */
    private String mTitle;
    private String mContent;
    private String mLeftText;
    private String mRightText;
    private OnClickListener mLeftClickListener;
    private OnClickListener mRightClickListener;
    /**
     * Two buttons unless setShowType says otherwise.
     */
    private TYPE_SHOW mType = TYPE_SHOW.BTN_TWO;
    private CustomeDialogInterface mCustomeDialogInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Color 0 is fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.act_dialog_tips, container, false);
        ((TextView) layout.findViewById(R.id.tv_act_tips_title)).setText(mTitle);
        TextView content = (TextView) layout.findViewById(R.id.tv_act_tips_content);
        content.setText(mContent);
        // A null or empty content hides the text view instead of leaving a blank gap.
        content.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE);

        TextView left = (TextView) layout.findViewById(R.id.tv_act_tips_left);
        TextView right = (TextView) layout.findViewById(R.id.tv_act_tips_right);
        switch (mType) {
            case BTN_TWO:
                // A null listener leaves a button without a click action. Nothing here dismisses
                // the dialog on a tap; that is left to the listeners.
                left.setOnClickListener(mLeftClickListener);
                right.setOnClickListener(mRightClickListener);
                break;
            case BTN_ONE:
                // One button: the left one, with the listener given through setOnClickListener.
                left.setOnClickListener(mLeftClickListener);
                // The vertical divider between the buttons is hidden together with the right
                // button.
                right.setVisibility(View.GONE);
                layout.findViewById(R.id.view_act_tips_divider_v).setVisibility(View.GONE);
                break;
            case BTN_NO:
                // The whole button bar is hidden, but the custom texts and the hook below are
                // still applied to the hidden buttons.
                layout.findViewById(R.id.ll_act_tips_btns).setVisibility(View.GONE);
                break;
        }
        // Without a custom text, a button keeps the text from the layout.
        if (!TextUtils.isEmpty(mLeftText)) {
            left.setText(mLeftText);
        }
        if (!TextUtils.isEmpty(mRightText)) {
            right.setText(mRightText);
        }
        // Runs after the show-type handling, so the hook can show hidden buttons again or replace
        // the listeners set above.
        if (mCustomeDialogInterface != null) {
            mCustomeDialogInterface.customeDialogStyle((LinearLayout) layout.findViewById(R.id.ll_act_tips_custom),
                    left, right);
        }
        return layout;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setLeftBtnText(String text) {
        mLeftText = text;
    }

    public void setRightBtnText(String text) {
        mRightText = text;
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        mLeftClickListener = listener;
    }

    public void setRightOnClickListener(OnClickListener listener) {
        mRightClickListener = listener;
    }

    /**
     * The listener of the single (left) button; the same as setLeftOnClickListener.
     */
    public void setOnClickListener(OnClickListener listener) {
        mLeftClickListener = listener;
    }

    public void setShowType(TYPE_SHOW type) {
        mType = type;
    }

    public void setCustomeDialogInterface(CustomeDialogInterface customeDialogInterface) {
        mCustomeDialogInterface = customeDialogInterface;
    }
}
