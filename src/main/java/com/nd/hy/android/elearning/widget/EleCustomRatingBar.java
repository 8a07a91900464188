/*
 * RatingBar that ignores drag moves: onTouchEvent returns false for ACTION_MOVE so the rating does
 * not follow the finger, while other touch actions reach RatingBar as usual.
 */
package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RatingBar;

public class EleCustomRatingBar extends RatingBar {
    public EleCustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EleCustomRatingBar(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }else{
            return super.onTouchEvent(event);
        }
    }


}
