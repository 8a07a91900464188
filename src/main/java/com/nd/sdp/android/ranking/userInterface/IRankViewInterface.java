package com.nd.sdp.android.ranking.userInterface;

/**
 * A view showing a ranking (as a list or as a waterfall), driven by its fragment.
 */
public interface IRankViewInterface {

    public void setCmpParam(String strCmpParam);

    public void clearData();

    public void getMyRankingData();

    public void getRankList(boolean bForceRefresh, int iDirection, String strTabCode, String strTagCode, int position);

    public void setRetrieveBtn(int iRewardStatus);

    public void setOperateCallBack(IRankOperateCallBack callBack);

    public void setHeadClickCallBack(IRankHeadClickCallBack callBack);
}
