/*
 * Creates a RankingTitleCmd once, in the constructor, and forwards rank-title requests to it with
 * the component parameter and callback passed through. Unlike RankingListPresenter, each caller
 * builds its own instance.
 */
package com.nd.sdp.android.ranking.presenter;

import android.content.Context;

import com.nd.sdp.android.ranking.command.RankingTitleCmd;
import com.nd.sdp.android.ranking.entiy.RankingTitles;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.presenter.BasePresenter;

public class RankingTitlePresenter extends BasePresenter {

    private final static String TAG = "RankingFlowerPresenter";
    private Context mContext = null;
    private RankingTitleCmd mCmd = null;

    public RankingTitlePresenter(Context context)
    {
        mCmd = new RankingTitleCmd();
        mContext = context;
    }

    /**
     * The result arrives through callback rather than as a return value.
     */
    public void getRankTitles(String strCmpParam, StarCallBack<RankingTitles> callback)
    {
        mCmd.getRankTitles(strCmpParam, callback);
    }

}
