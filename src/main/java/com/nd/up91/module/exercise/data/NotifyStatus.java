package com.nd.up91.module.exercise.data;

import java.io.Serializable;

/**
 * Events passed to listeners about the paper's lifecycle and dialog clicks.
 */
public enum NotifyStatus implements Serializable{
	PAPER_READYED,				//考卷已加载完毕
	PAPER_PAGE_CHANGED,			//考卷页码改变
	PAPER_REPLY_ANSWER,			//回答状态
	PAPER_EXITED,				//退出练习
	CONFIRM_LEFT_CLICK,			//确认框左侧按钮
	CONFIRM_RIGHT_CLICK,		//确认框右侧按钮
	SUBJECT_INPUT_SUBMIT,		//键盘点击提交
	ANSWER_CARD_CLOSE,			//答题卡关闭
	CHECK_WRONG_EXERCISE,		//查看错题
	PAPER_ACTIVITY_DESTROY,		//PaperActivity销毁
	RE_WRONG_EXERCISE,			//重做错题
}
