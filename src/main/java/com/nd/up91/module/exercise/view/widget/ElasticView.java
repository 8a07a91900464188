/*
 * Configurable button-like view whose setters only store settings; show() then rebuilds its
 * content as a centred LinearLayout holding a title TextView, an image, or both, arranged by
 * ImagePosition. Changes therefore appear only after show() is called again. Touches on the inner
 * layout come back to onTouch. There they either go to an external touch listener, or they apply
 * pressed colours and, on release, fire a parent click listener and then the ordinary click
 * listener. ElasticViewGroup uses the order number and the parent listener to sort and reorder
 * these views.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;

public class ElasticView extends RelativeLayout implements View.OnTouchListener{

			private Context mContext;
			/**
			 * Holds a dimension resource id for the outer width: -1 means match_parent, and any
			 * other non-positive value uses the default width dimension.
			 */
			private int mEvWidth;
			private int mEvHeigth;
			private String mTitle;
			private int mImageSelector;
			/**
			 * Pixel padding that show() applies to the title on the side facing the image.
			 */
			private int mPadding;
			/**
			 * Holds a dimension resource id, not a pixel size; show() resolves it, so it must be
			 * valid whenever a title is set.
			 */
			private int mTitleSize;
			private int mTitleColor;
			private int mTitlePressColor;
			private ImagePosition mImgPosition = ImagePosition.LEFT;
			private boolean mMaxView = true;
			/**
			 * Sort key for ElasticViewGroup, where higher numbers come first.
			 */
			private int mOrderNo;
			private ImageView mImageView;
			private TextView mTitleView;
			/**
			 * When on, the title is forced to a single line in show().
			 */
			private boolean mTextViewSingleLine;
			/**
			 * These two flags matter only together with RIGHT and LEFT: the title then takes the
			 * remaining width with weight 1 and centred text.
			 */
			private boolean mIamgePositionRight;
			private boolean mIamgePositionLeft;
            /**
             * Both hold dimension resource ids; 0 keeps the image at wrap_content.
             */
            private int mIamgeWidth;
            private int mIamgeHeigth;
            private View.OnClickListener mOnClickListener;
            /**
             * Pressed and normal backgrounds; the normal one is applied only when a pressed colour
             * is set.
             */
            private int mTitleBackgroundPressColor;
            private int mTitleBackgroundColor;
            /**
             * Invoked on release before mOnClickListener.
             */
            private View.OnClickListener mParentOnClickListener;
            private View.OnTouchListener mOnTouchListener;
        


			public ElasticView(Context context, AttributeSet attrs) {
				super(context, attrs);
				initView(context, attrs);
			}

			public ElasticView(Context context) 
			{
				super(context);
				initView(context, null);
			}

			public boolean isTextViewSingleLine() {
				return mTextViewSingleLine;
			}

			public void setTextViewSingleLine(boolean textViewSingleLine) {
				this.mTextViewSingleLine = textViewSingleLine;
			}

			public boolean getIamgePositionRight() {
				return mIamgePositionRight;
			}

			public void setIamgePositionRight(boolean iamgePositionRight) {
				this.mIamgePositionRight = iamgePositionRight;
			}

			public boolean getIamgePositionLeft() {
				return mIamgePositionLeft;
			}

			public void setIamgePositionLeft(boolean iamgePositionLeft) {
				this.mIamgePositionLeft = iamgePositionLeft;
			}


			public int getIemgeWidth() {
				return mIamgeWidth;
			}

			public void setIemgeWidth(int iemgeWidth) {
				this.mIamgeWidth = iemgeWidth;
			}

			public int getIemgeHeigth() {
				return mIamgeHeigth;
			}

			public void setIemgeHeigth(int iemgeHeigth) {
				this.mIamgeHeigth = iemgeHeigth;
			}

			public boolean isMaxView() {
				return mMaxView;
			}

			public void setMaxView(boolean maxView) {
				this.mMaxView = maxView;
			}

			public int getOrderNo() {
				return mOrderNo;
			}

			public void setOrderNo(int orderNo) {
				this.mOrderNo = orderNo;
			}
			/**
			 * Takes a dimension resource id or -1, as described on mEvWidth.
			 */
			public void setEvWidth(int widthRid) {
				this.mEvWidth = widthRid;
			}

			public void setEvHeigth(int heigthRid) {
				this.mEvHeigth = heigthRid;
			}

			public String getTitle() {
				return mTitle;
			}

			public void setTitle(String title) {
				this.mTitle = title;
			}

			/**
			 * Keeps the current image position, which starts as LEFT.
			 */
			public void setImageSelector(int imgRid) {
				this.mImageSelector = imgRid;
			}
			/**
			 * Also sets where the image goes relative to the title.
			 */
			public void setImageSelector(ImagePosition  position, int imgRid) {
				this.mImgPosition=position;
				this.mImageSelector = imgRid;
			}

			public void setImgPadding(int padding) {
				this.mPadding = padding;
			}

			public void setTitleSize(int size) {
				this.mTitleSize = size;
			}
			public void setTitleColor(int color) {
				this.mTitleColor = color;	
			}
			public void setTitlePressColor(int color) {
				this.mTitlePressColor = color;	
			}
		
			public void setTitleBackgroundPressColor(int titleBackgroundPressColor) {
				this.mTitleBackgroundPressColor = titleBackgroundPressColor;
			}
			public void setTitleBackgroundColor(int titleBackgroundColor) {
				this.mTitleBackgroundColor = titleBackgroundColor;
			}
			
			/**
			 * Stores the listener instead of registering it with View, so clicks come only from
			 * onTouch on release. A null listener is ignored, so an existing listener cannot be
			 * cleared this way.
			 */
			@Override
			public void setOnClickListener(OnClickListener onClickListener) {
				if(onClickListener!=null)
				{
					this.mOnClickListener = onClickListener;
				}
			}
			public void setParentOnClickListener(OnClickListener onClickListener) {
				if(onClickListener!=null)
				{
					this.mParentOnClickListener = onClickListener;
				}
			}
			
			/**
			 * Passing this view registers it as the real View touch listener. Any other listener
			 * is kept and replaces the built-in press handling in onTouch.
			 */
			@Override
			public void setOnTouchListener(OnTouchListener onTouchListener) {
				if(onTouchListener==this)
				{
					super.setOnTouchListener(this);
				}else
				{
					this.mOnTouchListener = onTouchListener;	
				}
			}	
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The built-in path always returns false; only an external listener's result is
				// passed on.
				boolean result = false;
				if(this.mOnTouchListener!=null)  //如果外层注册了onTouchListener事件，则使用onTouchListener事件
				{
					 result =  mOnTouchListener.onTouch(v, event);
				}else  //否则使用本身内置的默认事件处理
				{
				
							// Pressed text and background colours are applied on down and restored
							// on up, each only when its pressed colour is non-zero.
							if(event.getAction()==MotionEvent.ACTION_DOWN)
			                {
			                	if(mTitlePressColor!=0 && mTitleView!=null)
				                {
			                		mTitleView.setTextColor(mTitlePressColor);
				                }
			            		if(mTitleBackgroundPressColor!=0)
			            		{
			            			setBackgroundColor(mTitleBackgroundPressColor);
			            		}
			                	
			                }else if(event.getAction()==MotionEvent.ACTION_UP)
			                {
			                	if(mTitlePressColor!=0 && mTitleView!=null)
				                {
			                		mTitleView.setTextColor(mTitleColor);
				                }
			            		if(mTitleBackgroundPressColor!=0)
			            		{
			            			setBackgroundColor(mTitleBackgroundColor);
			            		}
			                }  	
					
				
					// The parent listener runs first, so a group reorder happens before the
					// caller's own click handler.
					if(event.getAction()==MotionEvent.ACTION_UP)     //如果松开，触发单击事件
					{
						
						
						
				    	if(this.mParentOnClickListener!=null)
						{
				    		mParentOnClickListener.onClick(ElasticView.this);
						}
				    	if(this.mOnClickListener!=null)
						{
				    		mOnClickListener.onClick(ElasticView.this);;
						}			   
						
					}
				}

				return result;
			}

			public enum ImagePosition {
				LEFT,RIGHT,TOP,BOTTOM;
			}
			
			private void initView(Context context, AttributeSet attrs) {
				this.mContext = context;
				// Centres the single child layout that show() adds.
				this.setGravity(Gravity.CENTER);
			}

			
			

			public void show(){
				showView();
			}

			private void showView() {
				// The content is rebuilt from scratch on every call, so earlier title and image
				// views are dropped.
				this.removeAllViews();
				LinearLayout rootLayout = new LinearLayout(mContext);
				rootLayout.setClickable(true);
				rootLayout.setGravity(Gravity.CENTER);
				// The inner layout is clickable and sends its touches here, which is where pressed
				// colours and clicks come from.
				rootLayout.setOnTouchListener(this);
				
				// LEFT and RIGHT lay the parts out side by side; TOP and BOTTOM stack them.
				if(mImgPosition == ImagePosition.LEFT  || mImgPosition == ImagePosition.RIGHT ){
					rootLayout.setOrientation(LinearLayout.HORIZONTAL);
				}
				else {
					rootLayout.setOrientation(LinearLayout.VERTICAL);	
				}

				// Encodes which parts exist: a title adds 1 and an image adds 10, so 1 means title
				// only, 10 means image only, 11 means both and 0 means neither.
				int viewCnts = 0;

				if(mTitle != null && mTitle.length() > 0){
					mTitleView = new TextView(this.mContext);
					mTitleView.setClickable(false);
					mTitleView.setText(this.mTitle);
					// The size is read from the dimension resource and applied in raw pixels.
					mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(this.mTitleSize));
					if(mTitleColor!=0)
					{
						mTitleView.setTextColor(mTitleColor);
					}
					
					if(mTextViewSingleLine)
					{
						mTitleView.setSingleLine();
					}
					viewCnts++;
				}

				// An image is built only for a positive resource id, and is set as the view's
				// background drawable.
				if(mImageSelector > 0){
					mImageView = new ImageView(this.mContext);
					mImageView.setClickable(false);
					mImageView.setBackgroundResource(this.mImageSelector);
					mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					viewCnts += 10;
				}



				// With neither part (0), the inner layout stays empty but is still added below.
				if(viewCnts < 11){
					if(viewCnts == 1)
						rootLayout.addView(mTitleView);
					else if(viewCnts == 10)
						rootLayout.addView(mImageView);
				}
				else{
					LinearLayout.LayoutParams txtP = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					LinearLayout.LayoutParams imgP = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

					switch(mImgPosition){
					case LEFT:{
						// Image on the left: the title fills the full height, gets mPadding on its
						// left and is centred vertically.
						txtP.height = LayoutParams.MATCH_PARENT;
                        if (mIamgeWidth!=0)
                        {
                        	imgP.width = (int) this.getResources().getDimension(mIamgeWidth);
                        }
                        if(mIamgeHeigth!=0)
                        {
                        	imgP.height = (int) this.getResources().getDimension(mIamgeHeigth);
                        }
						mTitleView.setPadding(mPadding, mTitleView.getPaddingTop(), mTitleView.getPaddingRight(), mTitleView.getPaddingBottom());
						mTitleView.setGravity(Gravity.CENTER_VERTICAL);
						if(mIamgePositionLeft)
						{
						    // Zero width with weight 1 makes the title take all the space left
						    // after the image.
						    txtP.width = 0;
						    txtP.weight = 1;
						    mTitleView.setGravity(Gravity.CENTER);
						}
						
						rootLayout.addView(mImageView,imgP);
						rootLayout.addView(mTitleView,txtP);
						break;
					}
					case TOP:{
						// Image on top: the title spans the full width and gets mPadding above it.
						txtP.width = LayoutParams.MATCH_PARENT;
                        if (mIamgeWidth!=0)
                        {
                        	imgP.width = (int) this.getResources().getDimension(mIamgeWidth);
                        }
                        if(mIamgeHeigth!=0)
                        {
                        	imgP.height = (int) this.getResources().getDimension(mIamgeHeigth);
                        }

						mTitleView.setPadding(mTitleView.getPaddingLeft(), mPadding, mTitleView.getPaddingRight(), mTitleView.getPaddingBottom());
						mTitleView.setGravity(Gravity.CENTER_HORIZONTAL);

						rootLayout.addView(mImageView,imgP);
						rootLayout.addView(mTitleView,txtP);
						break;
					}
					case RIGHT:{
						// Image on the right: the title comes first, fills the height and gets
						// mPadding on its right.
						txtP.height = LayoutParams.MATCH_PARENT;
                        if (mIamgeWidth!=0)
                        {
                        	imgP.width = (int) this.getResources().getDimension(mIamgeWidth);
                             }
                        if(mIamgeHeigth!=0)
                        {
                        	imgP.height = (int) this.getResources().getDimension(mIamgeHeigth);
                        }
                        mTitleView.setPadding(mTitleView.getPaddingLeft(), mTitleView.getPaddingTop(),mPadding, mTitleView.getPaddingBottom());
						mTitleView.setGravity(Gravity.CENTER_VERTICAL);
						if(mIamgePositionRight)
						{
							      txtP.width = 0;
		                          txtP.weight = 1;
		                        mTitleView.setGravity(Gravity.CENTER);
						}
				
						rootLayout.addView(mTitleView,txtP);
						rootLayout.addView(mImageView,imgP);
						break;
					}
					// Unlike the other cases, BOTTOM ignores the image size.
					case BOTTOM:{
						// The title comes first, spans the full width and gets mPadding below it,
						// facing the image.
						txtP.width = LayoutParams.MATCH_PARENT;
						mTitleView.setPadding(mTitleView.getPaddingLeft(), mTitleView.getPaddingTop(), mTitleView.getPaddingRight(), mPadding);
						mTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
						rootLayout.addView(mTitleView,txtP);
						rootLayout.addView(mImageView,imgP);
						break;
					}
					}
				}

				// Size of the inner layout inside this RelativeLayout.
				final LayoutParams lp1 = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// -1 gives match_parent; 0 reads the default width dimension and falls back to
				// wrap_content only when that resolves to 0 pixels.
				if(mEvWidth > 0){
					lp1.width  = (int) this.getResources().getDimension(mEvWidth);
				}
				else if(mEvWidth == -1){
					lp1.width  = LayoutParams.MATCH_PARENT;
				}
				else{
					lp1.width  = (int) this.getResources().getDimension(R.dimen.elasticview_default_width);
					// getDimension returns a float, so a value below 1px truncates to 0 and
					// triggers the wrap_content fallback.
					if(lp1.width == 0)
						lp1.width = LayoutParams.WRAP_CONTENT;
				}
				if(mEvHeigth > 0){
					lp1.height = (int) this.getResources().getDimension(mEvHeigth);
				}
				else if(mEvHeigth == -1){
					lp1.height = LayoutParams.MATCH_PARENT;
				}
				else{
					lp1.height  = (int) this.getResources().getDimension(R.dimen.elasticview_default_height);
					if(lp1.height == 0)
						lp1.height = LayoutParams.WRAP_CONTENT;
				}
                lp1.addRule(CENTER_IN_PARENT);
                // The normal background is set only when a pressed colour exists, which matches
                // the restore step in onTouch.
                if(mTitleBackgroundPressColor!=0)
                {
                	this.setBackgroundColor(mTitleBackgroundColor);
                }
				// super.addView adds the layout as this view's only child.
				super.addView(rootLayout, lp1);
			}

			

		}
