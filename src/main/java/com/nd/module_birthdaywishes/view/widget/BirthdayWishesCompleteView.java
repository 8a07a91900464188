/*
 * Banner that slides down into place when a local broadcast reports a finished bless task. It
 * shows one of three bless messages chosen at random, then slides back up four seconds after it
 * finishes appearing. While attached it listens for the broadcast. It reacts only when the
 * ACTIVITY_CONTEXT extra matches this view's context string and the type extra is 0. The automatic
 * hide is a delayed Handler message; detaching removes a pending hide and remembers it, so
 * reattaching queues it again. Taps on the banner's texts call
 * BirthdayWishesComponent.notifyClickGetAward.
 */
package com.nd.module_birthdaywishes.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_birthdaywishes.R;
import com.nd.module_birthdaywishes.component.BirthdayWishesComponent;

import java.util.Random;

public class BirthdayWishesCompleteView extends LinearLayout {
	/**
	 * Message code for the delayed hide that the handler below turns into beginAnimate(false).
	 */
	public static final int MSG_BEGIN_TO_HIDE = 2013;
	/**
	 * 4 × 1000 = 4000 ms from the end of the show animation to the start of the hide.
	 */
	private static final int DELAY_MILI_SECONDS = 1000 * 4;
	private RelativeLayout mlayoutBless;
	private TextView mtvBlessTitle;
	private TextView mtvBlessContent;
	private Context mContext;
	/**
	 * Shared by the get-score text, the content text and the view itself, but it acts only when
	 * the clicked view's id is one of the three checked. An exception from the award call is
	 * printed, not rethrown.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tv_bless_get_score || v.getId() == R.id.tv_bless_content || v.getId() == R.id.layout_task_over) {
				try {
					BirthdayWishesComponent.notifyClickGetAward(getContext());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * Only the XML constructor exists, so this view has to come from a layout.
	 */
	public BirthdayWishesCompleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	/**
	 * Bound to the looper of the thread that creates the view, so the delayed hide runs on that
	 * thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_BEGIN_TO_HIDE:
				beginAnimate(false);
				break;
			default:
				break;
			}
		}
	};
	
	private void setBlessComponent()
	{
		mlayoutBless.setVisibility(View.VISIBLE);
	    // nextInt(3) yields 0 to 2, so type is 1, 2 or 3, one per message string.
	    final int type = new Random().nextInt(3) + 1;
	    
	    String strContent = "";
	    switch(type)
	    {
	    case 1:
	    	strContent = mContext.getString(R.string.birthdaywishes_bless_message_one);
	        break;
	    case 2:
	    	strContent = mContext.getString(R.string.birthdaywishes_bless_message_two);
	        break;
	    case 3:
	    	strContent = mContext.getString(R.string.birthdaywishes_bless_message_third);
	        break;
	    default:
	    	strContent = mContext.getString(R.string.birthdaywishes_bless_message_one);
	        break;
	    }
	    
	    String strTitle = "";
	    strTitle = mContext.getString(R.string.birthdaywishes_bless_task_over);
	    // The texts are set only when both strings are non-empty; otherwise the old texts remain
	    // while the layout is still shown.
	    if(TextUtils.isEmpty(strTitle) || TextUtils.isEmpty(strContent))
	    {
	        return;
	    }
	    mtvBlessTitle.setText(strTitle);
	    mtvBlessContent.setText(strContent);
	}
	
	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.birthdaywishes_complete_view,this,true);
		mlayoutBless = (RelativeLayout)findViewById(R.id.layout_bless); 
		
		mtvBlessTitle = (TextView)findViewById(R.id.tv_bless_title);
		mtvBlessContent = (TextView)findViewById(R.id.tv_bless_content);
		findViewById(R.id.tv_bless_get_score).setOnClickListener(clickListener);
		mtvBlessContent.setOnClickListener(clickListener);
		
		mtvBlessTitle = (TextView)findViewById(R.id.tv_bless_title);
		mtvBlessContent = (TextView)findViewById(R.id.tv_bless_content);
		BirthdayWishesCompleteView.this.setOnClickListener(clickListener);
	}

	/**
	 * bShow true makes the view visible and slides it from one full height above down into place;
	 * false slides it up by its height. Both take 800 ms.
	 */
	public void beginAnimate(final boolean bShow) {
		TranslateAnimation animation;
		if (bShow) {
			BirthdayWishesCompleteView.this.setVisibility(View.VISIBLE);
			animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		} else {
			animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		}
		animation.setDuration(800);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE is set only after the slide-up ends, so the hide stays visible while it
				// plays.
				if(!bShow){
					BirthdayWishesCompleteView.this.setVisibility(View.GONE);
				}
				BirthdayWishesCompleteView.this.clearAnimation();
				if(bShow){
					// A second show before the hide fires replaces the pending hide message.
					handler.removeMessages(MSG_BEGIN_TO_HIDE);
					handler.sendMessageDelayed(handler.obtainMessage(MSG_BEGIN_TO_HIDE), DELAY_MILI_SECONDS);
				}
			}
		});
		BirthdayWishesCompleteView.this.startAnimation(animation);
	}

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// Only broadcasts whose ACTIVITY_CONTEXT extra equals this view's context string are
        	// handled, so an instance in another activity ignores them.
        	String strAction = intent.getStringExtra("ACTIVITY_CONTEXT");
        	if(TextUtils.isEmpty(strAction)){
        		return;
        	}
        	if(strAction.compareTo(mContext.toString()) != 0){
        		return;
        	}
        	
            // A missing type reads as -1 and is ignored; only 0 brings up the banner.
            int iType = intent.getIntExtra("BIRTHDAYWISHES_COMPLETE_TYPE", -1);
            if (iType == 0) { // type for bless
            	setBlessComponent();
            	beginAnimate(true);
            }
        }
    };

    @Override
	protected void onAttachedToWindow() {
		// Registered on each attach and removed on detach, so the view receives broadcasts only
		// while attached.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, new IntentFilter("com.nd.module_birthdaywishes.view.widget.BirthdayWishesCompleteView"));
		// A hide cancelled by detaching restarts with the full 4000 ms delay, not the time that
		// was left.
		if (mHidePending) {
			mHidePending = false;
			handler.sendMessageDelayed(handler.obtainMessage(MSG_BEGIN_TO_HIDE), DELAY_MILI_SECONDS);
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
		// Read before removeMessages, which would otherwise always make it false.
		mHidePending = handler.hasMessages(MSG_BEGIN_TO_HIDE);
		handler.removeMessages(MSG_BEGIN_TO_HIDE);
		super.onDetachedFromWindow();
	}

	/**
	 * Set on detach when a hide was queued; the next attach consumes it.
	 */
	private boolean mHidePending = false;
}
