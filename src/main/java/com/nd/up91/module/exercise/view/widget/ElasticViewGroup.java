/*
 * Horizontal row of ElasticView children collected by addElasticView and laid out by show().
 * show() sorts them by order number, highest first, and adds each one with a gap between
 * neighbours. With auto-ordering on, clicking a child gives it the next larger order number and
 * rebuilds the row, so the child clicked last moves to the front. In right-to-left locales the
 * children are forced to left-to-right layout.
 */
package com.nd.up91.module.exercise.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.utils.ExerciseLayoutDirectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@TargetApi(17)
public class ElasticViewGroup extends LinearLayout {

	private Context mContext;
	private List<ElasticView> mElasticViewList;
	private int mViewInterval;
	private int mShowViewCnts = 2;
	private boolean mAutoOrder = false;
	/**
	 * The highest order number handed out so far; it starts at 1 and only grows.
	 */
	private int mMaxOrder = 1;
	
	public int getShowViewCnts() {
		return mShowViewCnts;
	}

	public void setAutoOrder(boolean autoOrder){
		mAutoOrder = autoOrder;
	}
	
	/**
	 * Takes a dimension resource id and stores the value in pixels.
	 */
	public void setViewInterval(int rid){
		this.mViewInterval = (int) this.getResources().getDimension(rid);
	}

	public void addElasticView(ElasticView ev){
		this.mElasticViewList.add(ev);
	}

	public int getViewCount(){
		return this.mElasticViewList.size();
	}

	public ElasticViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mElasticViewList = new ArrayList<ElasticView>();
		initView(context, attrs);
	}

	public ElasticViewGroup(Context context) {
		super(context);
		mElasticViewList = new ArrayList<ElasticView>();
		initView(context, null);
	}

	private void initView(Context context, AttributeSet attrs) {
		this.mContext = context;
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.mViewInterval = (int) this.getResources().getDimension(R.dimen.elasticviewgroup_default_interval);
	}

	public void show(){
		// An empty list leaves any existing children as they are.
		if(this.mElasticViewList.size() > 0){
			showElasticView();
		}
	}

	private void showElasticView(){
		Collections.sort(mElasticViewList, new ElasticViewComparator());
		this.removeAllViews();
		int j = 1;
		int c = mElasticViewList.size();
		for(ElasticView ev:this.mElasticViewList)
		{
			if(this.mAutoOrder)
			{
				// Installed on each rebuild only while auto-order is on; turning it off later does
				// not remove listeners already set.
				ev.setParentOnClickListener(new OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	ElasticView ev = (ElasticView) v;
		            	if(ev!=null)
		            	{
		            		// Pre-increment hands out 2 on the first click, then 3, and so on, so
		            		// the child clicked last sorts first.
		            		ev.setOrderNo(++mMaxOrder);
		            		showElasticView();
		            	}
		            }
				});
			}
			
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Every child except the last gets the interval as its right and end margin; with
			// three children only the first two get one.
			if(j<c){
				p.rightMargin = mViewInterval;
				// setMarginEnd requires API 17, which the class-level TargetApi annotation covers.
				p.setMarginEnd(mViewInterval);
			}
			p.gravity = Gravity.CENTER_VERTICAL;
			//RTL布局下强制子视图使用LTR方向
			if (ExerciseLayoutDirectionUtil.isLayoutDirectionRtl(mContext)) {
				ev.setLayoutDirection(LAYOUT_DIRECTION_LTR);
			}
			this.addView(ev, p);
			j++;
		}

		this.invalidate(); 
	}



public  class ElasticViewComparator implements Comparator{ 
	public int compare(Object lhs, Object rhs) {                 //按序号降序排序
		ElasticView ev1 = (ElasticView) lhs;
		ElasticView ev2= (ElasticView) rhs;
		// ev2 minus ev1: order numbers 2 and 5 give 3, a positive result, so the view numbered 5
		// sorts before the one numbered 2.
		return ev2.getOrderNo()-ev1.getOrderNo();
	}
}




}
