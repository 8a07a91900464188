/*
 * Reads and writes locally stored exam papers and answers through ActiveAndroid tables. Papers are
 * keyed by paper id and user id, and answers are also keyed by exam id. The save and delete
 * methods catch every exception and report failure through their return value (-1 or false) or not
 * at all. The query methods let exceptions propagate.
 */
package com.nd.hy.android.elearning.view.exam.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nd.hy.android.elearning.data.model.exam.EleExamAnswer;
import com.nd.hy.android.elearning.data.model.exam.EleExamPrePaperInfo;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import java.util.List;

public class EleExamDao {
    public static final String TAG = EleExamDao.class.getSimpleName();
    private static EleExamDao dao;

    //单例方法
    public static EleExamDao getInstance() {
        // The instance is created on the first call and reused after that.
        if (dao == null) {
            dao = new EleExamDao();
        }
        return dao;
    }


    public long saveExampaper(EleExamPrePaperInfo prePaper) {
        long temp = -1;
        try {
            // Returns the row id from ActiveAndroid's save, or -1 when saving throws.
            temp = prePaper.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    public void saveExamAnswers(List<EleExamAnswer> answers) {
        try {
            ModelDao<EleExamAnswer> answerModelDao = new ModelDao<>(EleExamAnswer.class);
            answerModelDao.updateList(answers, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean deleteExamAnswers(String paperId, String userId, int examId) {
        // Stays true when no row matched; only an exception makes it false.
        boolean result = true;
        try {
            String where = "paperId = ? and user_id = ? and examId = ? ";
            new Delete().from(EleExamAnswer.class).where(where, paperId, userId, examId).execute();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public EleExamPrePaperInfo queryExamPaper(String paperId, String userId) {
        String where = "paperId = ? and user_id = ? ";
        List<EleExamPrePaperInfo> infoes = new Select().from(EleExamPrePaperInfo.class).where(where, paperId, userId).execute();
        // Exactly one matching row is required; zero rows or several rows both give null.
        if (infoes != null && infoes.size() == 1) {
            return infoes.get(0);
        }
        return null;
    }

    public List<EleExamAnswer> queryExamAnswers(String paperId, String userId, int examId) {
        String where = "paperId = ? and user_id = ? and examId = ? ";
        List<EleExamAnswer> answers = new Select().from(EleExamAnswer.class).where(where, paperId, userId, examId).execute();
        // An empty result list is returned as is; null comes back only when the select itself
        // yields null.
        if (answers == null) {
            return null;
        }
        return answers;
    }

}
