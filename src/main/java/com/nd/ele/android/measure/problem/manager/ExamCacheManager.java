/*
 * Holds the per-exam state that the other managers read and fill, in one instance shared by the
 * whole process: the config, the upload info, a position-to-quiz-id map and two lists of answer
 * cards. create stores the config and, when given a bundle, restores the four data fields from it.
 * It reads them under the same keys that onSaveInstanceState writes, so those key strings must
 * stay in step. clearCache resets the data to empty containers, and the add and put methods create
 * their containers when missing, so they also work before any clear.
 */
package com.nd.ele.android.measure.problem.manager;

import android.os.Bundle;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.hy.android.ele.exam.data.model.UploadInfo;
import com.nd.hy.android.problem.extras.model.AnswerCardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:  需要长期缓存的数据记录
 */
public class ExamCacheManager {
    /**
     * Returned by every getInstance call and never set back to null here, so its contents outlive
     * a single exam until clearCache or create overwrites them.
     */
    private static volatile ExamCacheManager mInstance;

    /**
     * Only create sets this; getMeasureType reads it without a null check, so create must run
     * first, while isForbidUpload simply returns false when it is unset.
     */
    private MeasureProblemConfig mMeasureProblemConfig;
    private UploadInfo mUploadInfo;// 记录通用接口返回的对象数据
    /**
     * Maps a zero-based paper position to a quiz id; positions are filled consecutively, so
     * callers treat size() as the quiz count and look ids up by position.
     */
    private HashMap<Integer, String> mQuizIdMap;
    private ArrayList<AnswerCardInfo> mAnswerCardInfoList;//标准答题卡
    private ArrayList<AnswerCardInfo> mErrorAnswerCardInfoList;//专题解析--错题解析答题卡

    /**
     * Double-checked lazy creation; the field is volatile, so no thread sees a half-made instance.
     */
    public static ExamCacheManager getInstance() {
        if (mInstance == null) {
            synchronized (ExamCacheManager.class) {
                if (mInstance == null) {
                    mInstance = new ExamCacheManager();
                }
            }
        }

        return mInstance;
    }

    public void create(MeasureProblemConfig config, Bundle savedInstanceState) {
        mMeasureProblemConfig = config;

        // A null bundle leaves the data fields as they were; when a key is absent from the bundle,
        // its field becomes null.
        if(savedInstanceState != null){//restore ExamCacheManager
            mUploadInfo = (UploadInfo) savedInstanceState.getSerializable("UPLOAD_INFO");
            mQuizIdMap = (HashMap<Integer, String>) savedInstanceState.getSerializable("QUIZ_ID_MAP");
            mAnswerCardInfoList = (ArrayList<AnswerCardInfo>) savedInstanceState.getSerializable("ANSWER_CARD_INFO_LIST");
            mErrorAnswerCardInfoList =(ArrayList<AnswerCardInfo>) savedInstanceState.getSerializable("ERROR_ANSWER_CARD_INFO_LIST");
        }
    }

    public void onSaveInstanceState(Bundle outState){
        if(outState != null){
            outState.putSerializable("UPLOAD_INFO", mUploadInfo);
            outState.putSerializable("QUIZ_ID_MAP", mQuizIdMap);
            outState.putSerializable("ANSWER_CARD_INFO_LIST", mAnswerCardInfoList);
            outState.putSerializable("ERROR_ANSWER_CARD_INFO_LIST", mErrorAnswerCardInfoList);
        }
    }

    public void clearCache() {
        mUploadInfo = null;
        // Empty containers rather than null, so after a clear the getters return an empty map or
        // list and the size getter returns 0.
        mQuizIdMap = new HashMap<>();
        mAnswerCardInfoList = new ArrayList<>();
        mErrorAnswerCardInfoList = new ArrayList<>();
    }

    public MeasureType getMeasureType() {
        return mMeasureProblemConfig.getMeasureType();
    }

    public boolean isForbidUpload() {
        return mMeasureProblemConfig != null && mMeasureProblemConfig.isForbidUpload();
    }

    public UploadInfo getUploadInfo() {
        return mUploadInfo;
    }

    public void setUploadInfo(UploadInfo uploadInfo) {
        this.mUploadInfo = uploadInfo;
    }

    public String getUploadSession(){
        return mUploadInfo == null ? null : mUploadInfo.getSession();
    }

    public String getUploadPath(){
        return mUploadInfo == null ? null : mUploadInfo.getPath();
    }

    public HashMap<Integer, String> getQuizIdMap(){
        return mQuizIdMap;
    }

    public void putQuizId(Integer index, String questionId){
        if(mQuizIdMap == null){
            mQuizIdMap = new HashMap<>();
        }
        mQuizIdMap.put(index, questionId);
    }

    public int getQuizIdMapSize() {
        return mQuizIdMap == null ? 0 : mQuizIdMap.size();
    }

    public ArrayList<AnswerCardInfo> getAnswerCardInfoList() {
        return mAnswerCardInfoList;
    }

    public void addAnswerCardInfo(AnswerCardInfo answerCardInfo) {
        if (mAnswerCardInfoList == null) {
            mAnswerCardInfoList = new ArrayList<>();
        }
        mAnswerCardInfoList.add(answerCardInfo);
    }

    //专题解析
    public void addErrorAnswerCardInfo(AnswerCardInfo answerCardInfo) {
        if (mErrorAnswerCardInfoList == null) {
            mErrorAnswerCardInfoList = new ArrayList<>();
        }
        mErrorAnswerCardInfoList.add(answerCardInfo);
    }

    public ArrayList<AnswerCardInfo> getErrorAnswerCardInfoList() {
        return mErrorAnswerCardInfoList;
    }

    /**
     * Returns the first quiz index of the first error card, or -1 when the list, that card or its
     * index list is missing or empty; e.g. a first card with indexes [4, 7] gives 4.
     */
    public int getErrorFirstPosition() {
        if (mErrorAnswerCardInfoList != null && !mErrorAnswerCardInfoList.isEmpty()) {
            AnswerCardInfo firstCard = mErrorAnswerCardInfoList.get(0);

            if (firstCard != null) {
                List<Integer> quizIndexList = firstCard.getQuizIndexes();

                if (quizIndexList != null && !quizIndexList.isEmpty()) {
                    return quizIndexList.get(0);
                }
            }
        }

        return -1;
    }
}
