/*
 * Maps each answer outcome to the four resource ids the question view uses: index text color,
 * title background, title corner icon and result text color.
 */
package com.nd.up91.module.exercise.data;

import com.nd.hy.android.exercise.R;

public enum AnswerResult{
	/*
	 * 对错,未做
	 * int: titleIndexColor题目标号颜色,titleBackground:题目背景,titleRightIcon:右上角图标,reslutColor:结果颜色
	 */
	RIGHT(R.color.question_right_index_txtcolor,R.color.question_right_title_bg,R.drawable.ic_question_title_icon_right,R.color.question_right_result_txtcolor),
	/**
	 * UNDO uses exactly the same four resources as ERROR, so an unanswered question is drawn the
	 * same as a wrong one.
	 */
	UNDO(R.color.question_error_index_txtcolor,R.color.question_error_title_bg,R.drawable.ic_question_title_icon_wrong,R.color.question_error_result_txtcolor),
	ERROR(R.color.question_error_index_txtcolor,R.color.question_error_title_bg,R.drawable.ic_question_title_icon_wrong,R.color.question_error_result_txtcolor);
	
	private int mTitleIndexColor;
	private int mTitleBackground;
	private int mTitleRightIcon;
	private int mReslutColor;
	/**
	 * Argument order must match the enum entries above: index color, title background, icon,
	 * result color.
	 */
	private AnswerResult(int indexColor,int titleBg,int titleIcon,int resultColor){
		this.mTitleIndexColor = indexColor;
		this.mTitleBackground = titleBg;
		this.mTitleRightIcon = titleIcon;
		this.mReslutColor = resultColor;
	}
	
	public int getTitleIndexColor(){
		return this.mTitleIndexColor;
	}
	
	public int getTitleBackground(){
		return this.mTitleBackground;
	}
	
	public int getTitleRightIcon(){
		return this.mTitleRightIcon;
	}
	
	public int getReslutColor(){
		return this.mReslutColor;
	}
}
