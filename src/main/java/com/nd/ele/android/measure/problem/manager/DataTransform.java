/*
 * Builds a Question from an analysis detail by copying its top-level fields and turning each
 * sub-analysis entry into a SubQuestion, keeping the source order.
 */
package com.nd.ele.android.measure.problem.manager;

import com.nd.hy.android.ele.exam.data.model.AnalyseDetail;
import com.nd.hy.android.ele.exam.data.model.Question;

import java.util.ArrayList;
import java.util.List;

public class DataTransform {

    /**
     * 包装为题目数据对象
     *
     * @param analyseDetail 分析详情为元数据
     * @return 包装完成的题目数据对象
     */
    public static Question getQuestionByAnalyseInfo(AnalyseDetail analyseDetail) {
        // The sub-analysis list must be non-null, because the for-each loop below dereferences it.
        List<AnalyseDetail.SubAnalyseInfo> subAnalyseInfoList = analyseDetail.getSubAnalyseInfoList();
        List<Question.SubQuestion> subQuestions = new ArrayList<>();
        for (AnalyseDetail.SubAnalyseInfo subAnalyseInfo : subAnalyseInfoList) {
            // Null entries are skipped, so the SubQuestion list can be shorter than the source
            // list, but the order of the remaining entries is unchanged.
            if (subAnalyseInfo != null) {
                Question.SubQuestion subQuestion = new Question.SubQuestion(subAnalyseInfo.getQuestionType(),
                        subAnalyseInfo.getBody(), subAnalyseInfo.getOptions(), subAnalyseInfo.getScore(),
                        subAnalyseInfo.getAnswer(), subAnalyseInfo.getExplanation(), subAnalyseInfo
                                .getSqCode(), subAnalyseInfo.getStandardScoreInfoList());
                subQuestions.add(subQuestion);
            }
        }
        return new Question(analyseDetail.getQuestionId(), analyseDetail.getVersion(), analyseDetail.getComplexBody(),
                analyseDetail.getQuestionType(), subQuestions, analyseDetail.getComplexExplanation());
    }

}
