/*
 * Keeps one shared presenter that forwards ranking-list, my-ranking and reward-claim requests to
 * command objects, passing each caller's StarCallBack through unchanged so results arrive
 * asynchronously through it. getInstance builds the presenter with double-checked locking.
 * destroyInstance clears the static reference, so the next getInstance builds a fresh presenter
 * whose commands are also new. Each command object is created the first time it is needed and
 * reused afterwards.
 */
package com.nd.sdp.android.ranking.presenter;

import com.nd.sdp.android.ranking.command.RankRetrieveRewardCmd;
import com.nd.sdp.android.ranking.command.RankingDataCmd;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardRequest;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardResult;
import com.nd.sdp.android.ranking.entiy.RankingListData;
import com.nd.sdp.android.ranking.model.RankingDataInf;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.presenter.BasePresenter;

public class RankingListPresenter extends BasePresenter {

    private final static String TAG = "RankingListPresenter";
    private RankingDataInf rankingListcmd;
    private RankRetrieveRewardCmd mRetrieveRewardCmd = null;
    /**
     * volatile so that a thread reading instance outside the synchronized block in getInstance
     * sees a fully constructed object, not a partly initialised one.
     */
    private volatile static RankingListPresenter instance = null;

    public static RankingListPresenter getInstance()
    {
        if(instance==null)
        {
            synchronized (RankingListPresenter.class)
            {
                // Second check inside the lock, because another thread may have created the
                // instance between the first check and taking the lock.
                if(instance==null)
                {
                    instance = new RankingListPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * Only drops the static reference; callers still holding the old presenter keep using it and
     * its commands.
     */
    public static void destroyInstance()
    {
        instance = null;
    }

    protected RankingListPresenter(){

    }

    public void retrieveReward(RankRetrieveRewardRequest para, String strCmpParam, StarCallBack<RankRetrieveRewardResult> callBack)
    {
        getRetrieveRewardCmd().retrieveReward(para, strCmpParam, callBack);
    }

    public void getRankingListData(String tableCode, String tag, int iShowType,
                                          int startAt, int scroll_type, String strCmpParam, StarCallBack<RankingListData> callBack)
    {
        getRankingListcmd().getRankingListData(tableCode, tag, iShowType, startAt, scroll_type, strCmpParam, callBack);
    }

    public void getMyRankingData(int iShowType, String tableCode, String tag, String strCmpParam,
                                           StarCallBack<RankingListData> callBack)
    {
        getRankingListcmd().getMyRankingData(iShowType, tableCode, tag, strCmpParam, callBack);
    }


    /**
     * Held as the RankingDataInf interface; created on first call and the same object returned on
     * every later call.
     */
    private RankingDataInf getRankingListcmd()
    {
        if(rankingListcmd==null)
        {
            rankingListcmd = new RankingDataCmd();
        }
        return rankingListcmd;
    }

    private RankRetrieveRewardCmd getRetrieveRewardCmd()
    {
        if(mRetrieveRewardCmd==null)
        {
            mRetrieveRewardCmd = new RankRetrieveRewardCmd();
        }
        return mRetrieveRewardCmd;
    }

}
