/*
 * Decides whether an exam answer counts as done. isDone accepts any answer with a successful
 * attachment at once. Otherwise it either requires every sub-answer of a compound answer to pass
 * isSubDone, or applies isSubDone to a single answer's trimmed content. isSubDone treats any
 * non-empty string as done, except sequence-typed JSON, which is parsed into BlankAnswerInfo
 * entries and needs at least one non-empty value.
 */
package com.nd.ele.android.measure.problem.manager.result;

import com.nd.ele.android.measure.problem.manager.ExamAnswerTransformManager;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.ele.exam.data.model.BlankAnswerInfo;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.answer.AnswerResultImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExamAnswerResultImpl extends AnswerResultImpl
{

    @Override
    public boolean isDone(Answer userAnswer)
    {
        // Starts true so an answer holding a successful attachment skips every later check and
        // stays done.
        boolean done = true;

        if (userAnswer == null)
        {
            done = false;
        } else
        {
            if (!ExamAnswerTransformManager.isContainSuccessAttachment(userAnswer))
            {
                int size = userAnswer.getSubAnswerCount();
                // 复合题
                if (size > 1)
                {
                    // A compound answer whose result equals 1 is taken as done without inspecting
                    // its sub-answers.
                    if (userAnswer.getResult() == 1)
                    {
                        return true;
                    }
                    // 统计完成的条数
                    int itemDoneCount = 0;
                    for (Answer subAnswer : userAnswer.getSubAnswers())
                    {
                        String answerStr = subAnswer.getContentTrimStr() ;
                        if (isSubDone(answerStr))
                        {
                            itemDoneCount++;
                        }
                    }
                    // All sub-answers must pass: with 3 sub-answers and 2 filled, itemDoneCount is
                    // 2 and done is false.
                    done = itemDoneCount == size;
                } else
                {
                    done = isSubDone(userAnswer.getContentTrimStr());
                }
            }
        }
        return done;
    }

    private boolean isSubDone(String answerStr)
    {
        boolean done = true;
        if (answerStr == null || answerStr.isEmpty())
        {
            done = false;
        } else {
            //TODO hard code
            if (answerStr.contains("\"type\":\"sequence\""))
            {
                try
                {
                    List<BlankAnswerInfo> blankAnswerInfoList = (List<BlankAnswerInfo>) ObjectMapperUtils.getMapperInstance().readValue(answerStr, ObjectMapperUtils.constructParametricType(ArrayList.class, BlankAnswerInfo.class));
                    // Reset to false so the entry list must prove at least one value, e.g. values
                    // ["", "a"] give true, while all-empty or null value lists give false.
                    done = false;
                    if(blankAnswerInfoList != null){
                        for(BlankAnswerInfo blankAnswerInfo : blankAnswerInfoList){
                            List<String> valueList = blankAnswerInfo.getValueList();
                            if(valueList != null){
                                for(String value : valueList){
                                    if(value != null && !value.isEmpty()){
                                        done = true;
                                        break;
                                    }
                                }
                            }
                            if(done){
                                break;
                            }
                        }
                    }
                } catch (IOException e)
                {
                    e.printStackTrace();
                    done = false;
                }
            }
        }
        return done;
    }

}
