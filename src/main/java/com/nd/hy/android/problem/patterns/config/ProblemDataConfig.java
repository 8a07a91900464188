/*
 * A Serializable set of settings for a problem session: which DramaDirector subclass to use, the
 * problem type, the theme ids, the supported quiz type keys, several behaviour switches and a
 * status value. The config has getters only; its values are filled in by the Builder, whose build
 * copies each builder field into a new instance. isSupportQuizTypeKey checks whether a key is in
 * the supported list and treats a missing list as support for every key. Serializing the config
 * also needs the stored quiz type keys to be serializable.
 */
package com.nd.hy.android.problem.patterns.config;

import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.director.DramaDirector;

import java.io.Serializable;
import java.util.Arrays;

public class ProblemDataConfig implements Serializable{

    /**
     * Kept as a Class object, not as an instance, and null if the builder never set it.
     */
    private Class<? extends DramaDirector> mDramaDirectorClass;
    private int mProblemType;
    /**
     * This is the same array reference that was handed to the builder, with no copy, so changing
     * that array later also changes this config and the getter's result.
     */
    private int[] mThemeIds;
    private int mCurrentThemeId;
    private QuizTypeKey[] mSupportQuizTypeKeys;//支持的结构
    private boolean mIsGroupQuizShowType;//是否支持分型
    private boolean mIsSingleChoiceAutoNext;//单选题自动跳转开关
    private boolean mIsRecordSingleQuizCost;//是否记录单题耗时
    private int mProblemStatus;//答题状态

    public Class<? extends DramaDirector> getDramaDirectorClass() {
        return mDramaDirectorClass;
    }

    public int getProblemType() {
        return mProblemType;
    }

    public int[] getThemeIds() {
        return mThemeIds;
    }

    public int getCurrentThemeId() {
        return mCurrentThemeId;
    }

    public QuizTypeKey[] getSupportQuizTypeKeys() {
        return mSupportQuizTypeKeys;
    }

    public boolean isGroupQuizShowType() {
        return mIsGroupQuizShowType;
    }

    public boolean isRecordSingleQuizCost() {
        return mIsRecordSingleQuizCost;
    }

    /**
     * A null key list means no restriction, so every key is supported, while an empty array
     * supports none. Matching uses ==, so it depends on the same instance: with keys {A, B},
     * asking for B returns true and asking for C returns false.
     */
    public boolean isSupportQuizTypeKey(QuizTypeKey quizTypeKey){
        if(null != mSupportQuizTypeKeys){
            for(QuizTypeKey item : mSupportQuizTypeKeys){
                if(quizTypeKey == item){
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public boolean isSingleChoiceAutoNext() {
        return mIsSingleChoiceAutoNext;
    }

    public int getProblemStatus() {
        return mProblemStatus;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the array contents instead of the array's identity, and prints
        // null for an unset array.
        return "ProblemDataConfig{"
                + "mDramaDirectorClass=" + mDramaDirectorClass
                + ", mProblemType=" + mProblemType
                + ", mThemeIds=" + Arrays.toString(mThemeIds)
                + ", mCurrentThemeId=" + mCurrentThemeId
                + ", mSupportQuizTypeKeys=" + Arrays.toString(mSupportQuizTypeKeys)
                + ", mIsGroupQuizShowType=" + mIsGroupQuizShowType
                + ", mIsSingleChoiceAutoNext=" + mIsSingleChoiceAutoNext
                + ", mIsRecordSingleQuizCost=" + mIsRecordSingleQuizCost
                + ", mProblemStatus=" + mProblemStatus
                + '}';
    }

    public static class Builder {
        private Class<? extends DramaDirector> mDramaDirectorClass;
        private int mProblemType;
        private int[] mThemeIds;
        private int mCurrentThemeId;
        private QuizTypeKey[] mSupportQuizTypeKeys;
        private boolean mIsGroupQuizShowType;
        private boolean mIsSingleChoiceAutoNext;
        private boolean mIsRecordSingleQuizCost;
        /**
         * Set to zero explicitly, which equals the int default, so a status that is never set
         * builds as 0.
         */
        private int mProblemStatus = 0;

        public Builder() {
        }

        /**
         * Director的类型{@link DramaDirector}
         */
        public Builder setDramaDirectorClass(Class<? extends DramaDirector> dramaDirectorClass) {
            this.mDramaDirectorClass = dramaDirectorClass;
            return this;
        }

        public Builder setProblemType(int problemType) {
            this.mProblemType = problemType;
            return this;
        }

        public Builder setThemeIds(int[] themeIds) {
            this.mThemeIds = themeIds;
            return this;
        }

        public Builder setCurrentThemeId(int currentThemeId) {
            this.mCurrentThemeId = currentThemeId;
            return this;
        }

        public Builder setSupportQuizTypeKeys(QuizTypeKey[] supportQuizTypeKeys) {
            mSupportQuizTypeKeys = supportQuizTypeKeys;
            return this;
        }

        public Builder setGroupQuizShowType(boolean groupQuizShowType) {
            this.mIsGroupQuizShowType = groupQuizShowType;
            return this;
        }

        public Builder setSingleChoiceAutoNext(boolean singleChoiceAutoNext) {
            this.mIsSingleChoiceAutoNext = singleChoiceAutoNext;
            return this;
        }

        public Builder setRecordSingleQuizCost(boolean recordSingleQuizCost) {
            this.mIsRecordSingleQuizCost = recordSingleQuizCost;
            return this;
        }

        public Builder setProblemStatus(int problemStatus) {
            this.mProblemStatus = problemStatus;
            return this;
        }

        /**
         * Copies every field across by reference, so any array is shared by the builder, every
         * config it builds and the caller that supplied it.
         */
        private void applyConfig(ProblemDataConfig config){
            config.mDramaDirectorClass = this.mDramaDirectorClass;
            config.mProblemType = this.mProblemType;
            config.mThemeIds = this.mThemeIds;
            config.mCurrentThemeId = this.mCurrentThemeId;
            config.mSupportQuizTypeKeys = this.mSupportQuizTypeKeys;
            config.mIsGroupQuizShowType = this.mIsGroupQuizShowType;
            config.mIsSingleChoiceAutoNext = this.mIsSingleChoiceAutoNext;
            config.mIsRecordSingleQuizCost = this.mIsRecordSingleQuizCost;
            config.mProblemStatus = this.mProblemStatus;
        }

        /**
         * Each call makes a new config, so one builder can produce several; they share whatever
         * arrays the builder holds at the time.
         */
        public ProblemDataConfig build(){
            ProblemDataConfig config = new ProblemDataConfig();
            applyConfig(config);
            return config;
        }

    }
}
