/*
 * Hosts one of two flower ranking lists: an image ranking for DISPLAY_BY_SUM, or a time-ordered
 * FlowerPullListView otherwise. Display mode, uid and rank type are set first, because each list
 * copies the uid and parent handler when it is created. Lists are created on first need and kept,
 * and switching modes only swaps their visibility. refresh and onDestroy pass on to whichever
 * lists exist.
 */
package com.nd.android.flower.widget;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.android.flower.view.FlowerImagePullListView;
import com.nd.android.flower.view.FlowerPullListView;

public class SendFlowerToMeView extends RelativeLayout {

    private FlowerImagePullListView imageListView;

    private FlowerPullListView pullListView;

    private Handler mParentHandler;

    private Context mContext;

    private int mScreenWidth;

    /**
     * 显示方式  图像列表（排名） 显示
     */
    public static final int DISPLAY_BY_SUM = 1;
        
    /**
     * Defaults to the image ranking, so a view whose setDisplay is never called shows the ranking.
     */
    private int mDisplay = DISPLAY_BY_SUM;

    public static final int DISPLAY_BY_TIME = 0;

    /**
     * Copied into a list only when that list is created; a later setUid does not reach lists that
     * already exist.
     */
    private long mUid = 0;

    public static final int MINE_RANK = 0;
    
    public static final int OTHER_RANT = 1;
    
    /**
     * 用于标记是自己 还是 别人的 初始值为自己
     */
    private int mRankType = MINE_RANK;
    
    /**
     * Leaves the screen width at 0 and the parent handler null, and both are passed on to any list
     * created later.
     */
    public SendFlowerToMeView(Context context) {
        super(context);
        mContext = context;
    }

    public SendFlowerToMeView(Context context, int screenWidth, Handler sendFlowerToMeHandler) {
        super(context);
        mContext = context;
        mScreenWidth = screenWidth;
        mParentHandler = sendFlowerToMeHandler;
    }

    public void setType(int type) {
        mRankType = type;
    }
    
    /**
     * 
     * 方法描述：初始化显示信息，默认为列表显示
     * @param type DISPLAY_BY_SUM 图像列表（排名）显示，DISPLAY_BY_TIME 鲜花列表（时间）显示
     * @see SendFlowerToMeView
     */
    public void setDisplay(int type) {
        mDisplay = type;
    }
    
    /**
     * 
     * 方法描述：设置当前用户id
     * @param uid
     */
    public void setUid(long uid) {
        mUid = uid;
    }
    

    /**
     * Always creates a new list for the current mode, even if one exists; initData instead reuses
     * an existing one.
     */
    public void initView() {
        
        if(mDisplay == DISPLAY_BY_SUM){
            addTopRankView();
            imageListView.init();
        }else{
            addTopRankListByTimeView();
            pullListView.init();
        }
    }

    private void addTopRankView() {
        imageListView = new FlowerImagePullListView(mContext, mScreenWidth);
        imageListView.setParentHanlder(mParentHandler);
        imageListView.setUid(mUid);
        addView(imageListView);
        
    }

    private void addTopRankListByTimeView() {
        // MINE_RANK is 0, the same value as FlowerPullListView.RECEIVE_RANK, so this list always
        // loads the received-by-time ranking.
        pullListView = new FlowerPullListView(mContext,MINE_RANK,mScreenWidth);
        pullListView.setUid(mUid);
        pullListView.setParentHanlder(mParentHandler);
        addView(pullListView);
    }

    /**
     * 
     * 方法描述：初始化数据，第一次显示时请求数据刷新
     */
    public void initData() {
        // Creates the list for the current mode if needed, shows it and hides the other. In time
        // mode with OTHER_RANT, nothing is created and visibility does not change.
        if (mDisplay == DISPLAY_BY_SUM) {
            if (imageListView == null) {
                addTopRankView();
                imageListView.init();
            }
            
            imageListView.setVisibility(View.VISIBLE);
            if(pullListView != null){
                pullListView.setVisibility(View.GONE);
            }
        } else {        
            if(mRankType == MINE_RANK){
                if (pullListView == null) {
                    addTopRankListByTimeView();
                    pullListView.init();
                }
                pullListView.setVisibility(View.VISIBLE);
                if(imageListView != null){
                    imageListView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 
     * 方法描述：切换显示样式
     * @param type DISPLAY_BY_SUM 图像列表（排名）显示，DISPLAY_BY_TIME 鲜花列表（时间）显示
     * @see SendFlowerToMeView
     */
    public void changeDisplay(int type) {
        mDisplay = type;
        initData();
    }

    /**
     * The list for the current mode must already exist, through initView or initData, or this call
     * dereferences null.
     */
    public void refresh() {
        if (mDisplay == DISPLAY_BY_SUM) {
            imageListView.refresh();
        } else {
            pullListView.refresh();    
        }
    }
    
    /**
     * Each list that was created is destroyed, whichever mode is current.
     */
    public void onDestroy(){
        if(imageListView != null){
            imageListView.onDestroy();
        }
        if(pullListView != null){
            pullListView.onDestroy();
        }
    }
}
