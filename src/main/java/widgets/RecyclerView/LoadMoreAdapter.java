/*
 * Supplies a default loading footer, inflated once from a layout and reused, and keeps its loading
 * animation in step with it. The animation starts when the footer holder is created or the footer
 * is added, and finishes when the footer is removed or onDestroy is called. The most recently
 * created footer holder is stored so these calls can reach its loading view.
 */
package widgets.RecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.commonResource.R;
import com.nd.sdp.android.common.res.widget.NdLoading;

/**
 * LoadMoreAdapter
 * 带默认"加载更多"底部视图的Adapter，onDestroy时停止底部加载动画
 */
public abstract class LoadMoreAdapter<VH extends RecyclerView.ViewHolder> extends HeaderFooterAdapter<VH> {
    private Context mContext;
    private View mDefaultFooterView;
    //在onCreateFooterViewHolder中复制赋值
    private FooterViewHolder mDefaultFooterViewHolder;

    public LoadMoreAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public View getDefaultFooter() {
        // Inflated without a parent, so the layout params may be absent; they are set to full
        // width and content height.
        if (mDefaultFooterView == null) {
            mDefaultFooterView = LayoutInflater.from(mContext)
                    .inflate(R.layout.common_load_more, null);
            ViewGroup.LayoutParams layoutParamse = mDefaultFooterView.getLayoutParams();
            if (layoutParamse == null) {
                layoutParamse = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParamse.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParamse.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mDefaultFooterView.setLayoutParams(layoutParamse);
        }
        return mDefaultFooterView;
    }

    public void addDefaultFooterView() {
        addFooterView(getDefaultFooter());
        // The holder stays null until the RecyclerView first creates the footer holder, and that
        // creation starts the animation itself.
        if (mDefaultFooterViewHolder != null) {
            mDefaultFooterViewHolder.loadingView.startLoading();
        }
    }

    public void removeDefaultFooterView() {
        removeFooterView();
        if (mDefaultFooterViewHolder != null) {
            mDefaultFooterViewHolder.loadingView.finishLoading(true, null);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // Each call wraps the same cached footer view in a new holder and replaces the stored one.
        mDefaultFooterViewHolder = new FooterViewHolder(getDefaultFooter());
        mDefaultFooterViewHolder.loadingView.startLoading();
        return mDefaultFooterViewHolder;
    }

    /**
     * The owner must call this to stop the footer animation; it does nothing before any footer
     * holder exists.
     */
    public void onDestroy() {
        if (mDefaultFooterViewHolder != null) {
            mDefaultFooterViewHolder.loadingView.finishLoading(true, null);
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        public View footerView;

        public NdLoading loadingView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerView = itemView;
            // The footer layout must contain an NdLoading view with id ndLoading, or the cast
            // fails or the field is null.
            loadingView = (NdLoading) footerView.findViewById(R.id.ndLoading);
        }
    }
}
