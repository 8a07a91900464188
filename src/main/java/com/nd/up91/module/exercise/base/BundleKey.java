/*
 * String keys used to store exercise data (paper, question, position, count, answers, results,
 * statuses, exam id) and to read it back. The reader must use the same constant as the writer.
 * Renaming a constant is harmless, but changing its string value breaks any code that reads values
 * stored under the old string.
 */
package com.nd.up91.module.exercise.base;

public interface BundleKey {
	public final static String BKEY_PAPER = "BkeyPaper";
	
	public final static String BKEY_QUESTION = "BkeyQuestion";
	
	public final static String BKEY_PAPER_POSITION = "BkeyPaperPosition";
	
	public final static String BKEY_PAPER_COUNT = "BkeyPaperCount";
	
	public final static String BKEY_ANSWER = "BkeyAnswer";
	
	public final static String BKEY_ANSWER_RESULT = "BkeyAnswerResult";
	
	public final static String BKEY_PAPER_SUMMARY = "BkeyPaperSummary";
	
	public final static String BKEY_EXERCISE_STATUS = "BkeyExerciseStatus";
	
	public final static String BKEY_CONFIRM_STATUS = "BkeyConfirmStatus";
	
	public final static String BKEY_PROJECT_TYPE = "projectType";
	
	public final static String EXAM_INFO_OBJ = "exma_info_obj";
	
	public final static String BKEY_GETPAPER_PARAM_OBJ = "BKEY_GETPAPER_PARAM_OBJ";
	
	public final static String BKEY_SUBJECT_INPUT_LISTENER = "BkeySubjectInputListener";
	
	public final static String BKEY_EXAIMID = "BkeyExamId";
	
	public final static String BKEY_GET_ALL_QUESTION_IS_SUCCESS = "getAllQuestionIsSuccess";
}
