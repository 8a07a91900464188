/*
 * Broadcast-style action names for two parallel families, exercise and exam. Both cover the same
 * steps: show or close the answer card, show the commit dialog, commit, set position, exit and
 * show the summary. Exercise alone adds refresh, next position and all-questions-loaded; exam
 * alone adds exam info and the time-up dialog. Sender and receiver must use the same constant.
 */
package com.nd.up91.module.exercise.base;

public interface ReceiverAction {
	/**
	 * Taken from the interface's fully qualified name, so every action below is that name plus a
	 * suffix. For example, the show-card action is
	 * "com.nd.up91.module.exercise.base.ReceiverAction.ExerciseActionShowCard", which keeps these
	 * strings distinct from actions defined elsewhere.
	 */
	public final static String BASE_NAME = ReceiverAction.class.getName();
	
	public final static String ACTION_EXERCISE_SHOWCARD = BASE_NAME+".ExerciseActionShowCard";
	
	public final static String ACTION_EXERCISE_CLOSECARD = BASE_NAME+".ExerciseActionCloseCard";
	
	public final static String ACTION_EXERCISE_COMMIT_DIALOG = BASE_NAME+".ExerciseActionShowCommitDialog";
	
	public final static String ACTION_EXERCISE_COMMIT_PAPER = BASE_NAME+".ExerciseActionCommitPaper";
	
	public final static String ACTION_EXERCISE_SET_POSITION = BASE_NAME+".ExerciseActionSetPaperPosition";
	
	public final static String ACTION_EXERCISE_EXIT = BASE_NAME+".ExerciseActionExit";
	
	public final static String ACTION_EXERCISE_SHOWSUMMARY = BASE_NAME+".ExerciseActionShowSummary";
	
	public final static String ACTION_EXERCISE_REFRESHVIEW = BASE_NAME+".ExerciseActionRefreshView";
	
	public final static String ACTION_EXERCISE_SET_NEXT_POSITION = BASE_NAME+".ExerciseActionSetPaperNextPosition";
	
	public final static String ACTION_EXERCISE_GET_All_QUESTION_SUCCESS = BASE_NAME+".ExerciseActionGetAllQuestionSuccess";
	
	public final static String ACTION_EXAM_SHOWEXAMINFO = BASE_NAME+".ExamActionShowExamInfo";
	
	public final static String ACTION_EXAM_SHOWCARD = BASE_NAME+".ExamActionShowCard";
	
	public final static String ACTION_EXAM_CLOSECARD = BASE_NAME+".ExamActionCloseCard";
	
	public final static String ACTION_EXAM_COMMIT_DIALOG = BASE_NAME+".ExamActionShowCommitDialog";
	
	public final static String ACTION_EXAM_COMMIT_PAPER = BASE_NAME+".ExamActionCommitPaper";
	
	public final static String ACTION_EXAM_SET_POSITION = BASE_NAME+".ExamActionSetPaperPosition";
	
	public final static String ACTION_EXAM_EXIT = BASE_NAME+".ExamActionExit";
	
	public final static String ACTION_EXAM_SHOWSUMMARY = BASE_NAME+".ExamActionShowSummary";
	
	public final static String ACTION_EXAM_TIMEUP_DIALOG = BASE_NAME+".ExamActionShowTimeupDialog";
}
