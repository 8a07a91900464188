/*
 * Adds a footer row to a ListView that shows the progress of paged loading: loading with a
 * progress bar, failed, no more data, idle or gone. The constructor inflates the footer, caches
 * its progress bar and status text in a BottomHolder stored as the footer's tag, and adds it to
 * the list. Callers then drive the footer through setBottomState as their page requests start,
 * fail or run out, and can attach a click listener to the whole footer.
 */
package com.nd.hy.android.e.exam.center.main.view.widget.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.main.R;

/**
 * 
 *<p>Title:ListViewLoadMoreUtil</p>  
 * <p>Description:listView 上滑加载更多的</p> 
 *
 */
public class ListViewLoadMoreUtil {
    public static final int BOTTOM_STATE_LOADING = 0; // 正在加载更多状态
    public static final int BOTTOM_STATE_LOAD_FAIL = 1; // 加载更多失败
    public static final int BOTTOM_STATE_NO_MORE_DATE = 2; // 加载到最后一条数据页
    public static final int BOTTOM_STATE_LOAD_IDLE = 3; // 初始化状态不可见
    public static final int BOTTOM_STATE_HIND = 4; // 隐藏
    /**
     * Tracked so setBottomState can skip repeated requests for the same state.
     */
    private int loadState = BOTTOM_STATE_LOAD_IDLE;//lv底部加载状态,初始化不可见

    private int mPageSize;  //每页最多显示的数量
    private View mBottomView; //lv底部布局
    private ListView mListView;
    private LoadFailListener mLoadFailListener;
    private Context mContext;

    
    public interface LoadFailListener{
        public void onLoadFail();
    }
    /**
     * Kept as the footer's tag so setBottomState reaches the two child views without a fresh
     * findViewById each time.
     */
    public class BottomHolder {
        private ProgressBar progressBar;// 显示正在加载的数据展示的界面
        private TextView stateTv;// 加载状态文本
    }
    
    
    /**
     * <p>Description:</p> 
     * @param context Context 上下文
     * @param lv  ListView
     * @param pageSize int 每页加载最多项
     */
    public ListViewLoadMoreUtil(Context context,ListView lv,int pageSize) {
        mContext = context;
        mListView = lv;
        mPageSize = pageSize;
        // Inflated with no parent because the list adds it as a footer below; the root's own
        // layout parameters from the XML are therefore not applied.
        mBottomView = LayoutInflater.from(context).inflate(R.layout.hyeec_lv_bottom_loading_layout,null);
        
        BottomHolder holder= new BottomHolder();
        holder.progressBar = (ProgressBar) mBottomView.findViewById(R.id.loading_processbar);
        holder.stateTv = (TextView) mBottomView.findViewById(R.id.state);
        mBottomView.setTag(holder);

        // On older platform versions a footer must be added before the list gets its adapter, so
        // this object should be created first.
        lv.addFooterView(mBottomView);
        
        setBottomState(BOTTOM_STATE_LOAD_IDLE);
    }

    /**
     * <p>Description:</p> 
     * @param context
     * @param lv
     */
    public ListViewLoadMoreUtil(Context context,ListView lv) {
        this(context,lv,10);    //默认每页请求10数据
    }

    /**
     *<p>Title: setBottomState</p>  
     * <p>Description:使用构造时设置的每页数量</p>
     * @param state
     */
    public void setBottomState(int state) {
        setBottomState(state,mPageSize);
    }


    /**
     *<p>Title: setBottomState</p>  
     * <p>Description: 设置底部状态</p>
     * @param state       底部状态
     * @param pagesize
     */
    public void setBottomState(int state, int pagesize) {
        // A state equal to the current one returns without touching any view; for example calling
        // setBottomState(BOTTOM_STATE_LOADING) twice while a page loads changes nothing the second
        // time.
        if (loadState!=state) {
            loadState = state;

            BottomHolder holder = (BottomHolder) mBottomView.getTag();
            switch (state) {
            // 正在加载更多状态
            case BOTTOM_STATE_LOADING:
                mBottomView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.stateTv.setVisibility(View.VISIBLE);
                holder.stateTv.setText(R.string.hyeec_listview_loading);
                break;
            // 加载失败
            case BOTTOM_STATE_LOAD_FAIL:
                mBottomView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.stateTv.setVisibility(View.VISIBLE);
                holder.stateTv.setText(mContext.getResources().getString(R.string.hyeec_listview_loadfail));
                break;
            // 数据全都加载完毕
            case BOTTOM_STATE_NO_MORE_DATE:
                mBottomView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.stateTv.setVisibility(View.VISIBLE);
                holder.stateTv.setText(mContext.getResources().getString(R.string.hyeec_listview_no_more_data));
                break;
            // 初始化状态，底部不可见
            case BOTTOM_STATE_LOAD_IDLE:
                // INVISIBLE rather than GONE keeps the footer's space in the list, unlike
                // BOTTOM_STATE_HIND which collapses it.
                mBottomView.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.stateTv.setVisibility(View.GONE);
                break;    
            case BOTTOM_STATE_HIND:
                // Only the footer root changes here; the progress bar and text keep whatever
                // visibility the previous state gave them, which any of the other four states sets
                // again.
                mBottomView.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * 
     *<p>Title: setBottomClick</p>  
     * @param listBottomClick
     */
    public void setBottomClick(View.OnClickListener listBottomClick){
        mBottomView.setOnClickListener(listBottomClick);
    }


    /**
     * <p>Title: setLoadFailListener</p>
     * <p>Description:当前加载Data失败时候的监听器</p>
     * @param loadFailListener
     */
    public void setLoadFailListener(LoadFailListener loadFailListener){
        mLoadFailListener = loadFailListener;
    }

    
    public int getLoadState(){
        return loadState;
    }
    
    
}
