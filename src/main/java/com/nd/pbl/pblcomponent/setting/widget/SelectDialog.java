/*
 * A dialog pinned to the bottom of the window that shows a white vertical list of tappable text
 * rows, with a thin gray divider between rows. setItemText brings the row count in line with the
 * strings it receives, keeping rows already built and relabelling them. A tap sends the row's
 * index and text to the OnClickItemListener, if one is registered.
 */
package com.nd.pbl.pblcomponent.setting.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

public class SelectDialog extends Dialog implements View.OnClickListener{

    private LinearLayout mLayout;
    private OnClickItemListener mListener;
    private int devColor;
    /**
     * Gives the window full width and content height and sets its gravity to bottom. The divider
     * color is read once here and reused for every divider that setItemText adds later.
     */
    public SelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLayout.setBackgroundColor(Color.WHITE);
        this.setContentView(mLayout);
        Window mWindow = getWindow();
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setGravity(Gravity.BOTTOM);
        devColor = getContext().getResources().getColor(R.color.starapp_common_gray_90);
    }

    /**
     * Children alternate as text, divider, text, so n items need 2n-1 children. Null is treated as
     * an empty array, which removes every row.
     */
    public synchronized void setItemText(String... texts) {
        if(texts == null) {
            texts = new String[0];
        }

        int size = texts.length;

        // Each item is a text view, separated from the next by a divider line
        while(mLayout.getChildCount() > (size == 0 ? 0 : (2 * size - 1))) {
            mLayout.removeViewAt(mLayout.getChildCount() - 1);
        }

        // Changing 3 items (5 children) to 2 trims to 3 children, and (3+1)/2 = 2 means no rows
        // are added. Changing 2 items (3 children) to 4 gives index 2, which adds a divider and
        // text for i=2 and again for i=3, for 7 children.
        int index = (mLayout.getChildCount() + 1) / 2;
        for(int i = index; i < size; i++){
            if(i > 0) {
                ImageView line = new ImageView(getContext());
                line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), 1)));
                line.setBackgroundColor(devColor);
                mLayout.addView(line);
            }
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setTextColor(Color.BLACK);
            text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), 44)));
            text.setBackgroundResource(R.drawable.starapp_life_card_press_background);
            // The tag holds the row index, and onClick parses it back for the listener.
            text.setTag(i);
            text.setOnClickListener(this);
            mLayout.addView(text);
        }

        for(int i = 0; i < size; i++) {
            // Text rows sit at the even child positions 0, 2, 4 and so on.
            TextView text = (TextView) mLayout.getChildAt(i * 2);
            // String.valueOf shows a null element as the text "null" and does not throw.
            text.setText(String.valueOf(texts[i]));
        }
    }

    @Override
    public void onClick(View view) {
        if(mListener != null) {
            // The tag is the Integer set in setItemText, so converting it to a string and back
            // gives the row index.
            int i = Integer.valueOf(String.valueOf(view.getTag()));
            String s = String.valueOf(((TextView) view).getText());
            mListener.onClickItem(i, s);
        }
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.mListener = listener;
    }

    public interface OnClickItemListener{
        void onClickItem(int i, String s);
    }
}
