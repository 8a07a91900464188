/*
 * A RelativeLayout whose children come from its layout. getView and bindOnClick look views up by
 * id in its tree, and setTitle writes to the TextView that findTitle picks. Every call repeats the
 * lookup, so views added later are still found.
 */
package com.nd.sdp.star.starmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A page's title bar: the views its layout holds, found by id, and its title text (the child
 * TextView with the id "title", else the first TextView).
 */
public class TitleView extends RelativeLayout {

    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getView(int id) {
        return findViewById(id);
    }

    public void bindOnClick(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        // A missing id is skipped silently rather than throwing.
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setTitle(CharSequence title) {
        TextView text = findTitle();
        // Without any TextView child the title is dropped.
        if (text != null) {
            text.setText(title);
        }
    }

    private TextView findTitle() {
        // The id "title" is looked up by name in the app's package at run time; it is 0 when no
        // such id exists, which skips the first loop.
        int titleId = getResources().getIdentifier("title", "id", getContext().getPackageName());
        // Only direct children are searched, and the child with that id must also be a TextView.
        for (int i = 0; titleId != 0 && i < getChildCount(); i++) {
            if (getChildAt(i).getId() == titleId && getChildAt(i) instanceof TextView) {
                return (TextView) getChildAt(i);
            }
        }
        // Fallback: the first TextView among the direct children in child order, e.g. children
        // [ImageView, TextView] give the TextView.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                return (TextView) getChildAt(i);
            }
        }
        return null;
    }
}
