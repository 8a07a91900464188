/*
 * Lists the states a paper can be opened in, and groups them with checks for review, resuming and
 * fresh answering.
 */
package com.nd.up91.module.exercise.data;

/**
 * 试卷当前状态
 *
 */
public enum PaperStatus {
    /**
     * 定义试卷状态
     */
    NEW_PAPER,          //新试卷
    CONTINUE_PAPER,     //继续作答
    CHECK_PAPER,        //查看试卷
    CHECK_WRONG_PAPER,  //错题重练查看试卷
    RE_WRONG_PAPER;     //重新错题重练试卷

    /**
     * Only the two review states return true. Every other constant falls to the default branch.
     */
    public boolean isPaperCheck(){
        boolean bRet = false;
        switch (this){
            case CHECK_PAPER:
            case CHECK_WRONG_PAPER:
                bRet = true;
                break;
            default:
                break;
        }
        return bRet;
    }

    public boolean isPaperContinue(){
        return this == CONTINUE_PAPER;
    }

    public boolean isPaperNew(){
        // A wrong-question redo also counts as new, so RE_WRONG_PAPER passes both this check and
        // isPaperRewrong.
        return this == NEW_PAPER || this == RE_WRONG_PAPER;
    }

    public boolean isPaperRewrong(){
        return this == RE_WRONG_PAPER;
    }
}
