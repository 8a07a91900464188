/*
 * An ImageView that shows a loading drawable as its background and loads a loading animation when
 * it is constructed. Callers can swap the background through setLoadingIcon.
 */
package com.nd.sdf.activityui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nd.sdf.activityui.R;

public class ActLoadingImageView  extends ImageView{
    private Animation mAnimation;
    
    public ActLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public ActLoadingImageView(Context context) {
        super(context);  
        init(context);
    }

    public ActLoadingImageView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle); 
        init(context);
    }
    
    private void init(Context context){
        // The default drawable is set as the background, not the image, so any image set later
        // draws on top of it.
        setBackgroundResource(R.drawable.act_loading_status2);
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.act_loading);
    }
    
    /**
     * Replaces only the background drawable set in init; the loaded animation is left as it is.
     */
    public void setLoadingIcon(int resid){
        setBackgroundResource(resid);
    }
    
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
