/*
 * Lists emotion packages with a download button per row, plus an optional footer row that reports
 * paging state. Packages come in through addAll, which drops nulls and any package whose id was
 * already added, so ids in mDatas stay unique. On each bind, a row's button is drawn from the
 * download record stored for the package, mUid and the current environment. A click on the button
 * hands a start callback to CommonUtils.showIsWiFiDownDialog. Between registerEvents and
 * unregisterEvents, download events carrying a package id redraw that package's row. The redraw
 * goes directly through the RecyclerView given to setRecyclerView when one was set, and otherwise
 * through notifyItemChanged.
 */
package com.nd.module_emotionmall.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.module_emotionmall.R;
import com.nd.module_emotionmall.cs.emotion.EmotionDownloadRecord;
import com.nd.module_emotionmall.cs.emotion.EmotionMallOperator;
import com.nd.module_emotionmall.sdk.EmotionMallHttpCom;
import com.nd.module_emotionmall.sdk.bean.Package;
import com.nd.module_emotionmall.sdk.util.JsonUtil;
import com.nd.module_emotionmall.sdk.util.LocalPathUtil;
import com.nd.module_emotionmall.ui.enunn.PackageFileType;
import com.nd.module_emotionmall.ui.util.CommonUtils;
import com.nd.module_emotionmall.ui.util.ImageUtils;
import com.nd.module_emotionmall.ui.widget.RoundCornerProgressBar.RoundCornerProgressBar;
import com.nd.module_emotionmall.ui.widget.helper.OnStartDownEmotionListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Package列表适配器
 */
public class EmotionMallListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 当前登录用户的 uid，用于查询该用户的表情下载记录
    private long mUid;

    /**
     * Later binds and event refreshes look up records for the new uid; rows already drawn keep
     * their old state until they are rebound.
     */
    public void setCurrentUid(long id) {
        mUid = id;
    }

    /**
     * Starts at 0, which is LOADSTAUS_FINISH, so the footer is shown by default.
     */
    private int mStatus;

    /**
     * Footer texts: FINISH and DOING both show the get-more text, DOING also shows the spinner,
     * and DONE shows the no-more text.
     */
    public static final int LOADSTAUS_FINISH = 0;
    public static final int LOADSTATUS_DOING = 1;
    public static final int LOADSTATUS_DONE = 2;
    public static final int LOADSTATUS_NONE = 3;

    /**
     * getItemViewType returns these same values as literals.
     */
    private final int TYPE_LOAD_MORE = -1;
    private final int TYPE_ITEM = 0;


    private Context mContext;
    private List<Package> mDatas;
    /**
     * Package ids already in mDatas, checked by addAll to skip duplicates and cleared together
     * with mDatas.
     */
    private Set<String> mIdSet;
    private RecyclerViewBaseAdapter.OnItemClickListener mOnItemClickLintener;

    public EmotionMallListAdapter(Context context, long uid) {
        mContext = context;
        mUid = uid;
        mDatas = new ArrayList<>();
        mIdSet = new HashSet<>();
    }

    /**
     * When set, download events update the visible holder in place instead of notifying the
     * adapter.
     */
    private RecyclerView recyclerView;

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_LOAD_MORE) {
            View footView = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_footer, viewGroup, false);
            holder = new FooterViewHolder(footView);
        } else {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.emotionmall_item, viewGroup, false);
            holder = new ItemViewHolder(inflate);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // There is no case for LOADSTATUS_NONE because that status removes the footer row from the
        // count.
        if (getItemViewType(position) == TYPE_LOAD_MORE) {
            final FooterViewHolder footViewHolder = (FooterViewHolder) viewHolder;
            switch (getLoadStatus()) {
                case LOADSTAUS_FINISH:
                    footViewHolder.progressBar.setVisibility(View.GONE);
                    footViewHolder.loadText.setText(R.string.listview_get_more);
                    break;
                case LOADSTATUS_DOING:
                    footViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footViewHolder.loadText.setText(R.string.listview_get_more);
                    break;
                case LOADSTATUS_DONE:
                    footViewHolder.progressBar.setVisibility(View.GONE);
                    footViewHolder.loadText.setText(R.string.listview_no_more_data);
                    break;
            }
        } else {
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;
            Package p = mDatas.get(position);
            // The click listener is set on every bind because holders are recycled, and it must
            // capture this row's package.
            dispathchDownloadEvent(holder, p);
            // 这里再查询一下下载记录的状态
            dispatchViewByDownloadState(holder, p);
            ImageUtils.displayImage(holder.coverImage, EmotionMallHttpCom.getInstance().getDownloadImageUrl(p, PackageFileType.COVER));
            if (null != mOnItemClickLintener) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position this row had when it was bound.
                        mOnItemClickLintener.onItemClickLintener(v, position);
                    }
                });
            }
            holder.introText.setText(p.getLabel());
            holder.nameText.setText(p.getPkgName());

            // Only an extension exactly equal to gif, case included, shows the label.
            if(!TextUtils.isEmpty(p.getSmileyExt()) && p.getSmileyExt().equals("gif")){
                holder.labelText.setVisibility(View.VISIBLE);
                holder.labelText.setText(R.string.emotionmall_gif);
            } else {
                holder.labelText.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        int type = -1;
        // Any position past the packages is the footer; with 10 packages, position 10 gets -1.
        if (position < mDatas.size()) {
            type = 0;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows at all, footer included; 10 packages with the footer shown
        // give 11 rows.
        return (null == mDatas || mDatas.isEmpty()) ? 0 : (isShowFooter() ? mDatas.size() + 1 : mDatas.size());
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView labelText;
        TextView introText;
        TextView buyText;
        TextView downloadText;
        TextView lineText;
        ImageView coverImage;
        RoundCornerProgressBar progressBar;

        public ItemViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            nameText = (TextView) itemView.findViewById(R.id.tv_package_name);
            introText = (TextView) itemView.findViewById(R.id.tv_package_intro);
            this.labelText = (TextView) itemView.findViewById(R.id.tv_package_label);
            buyText = (TextView) itemView.findViewById(R.id.tv_buy);
            lineText = (TextView) itemView.findViewById(R.id.tv_line);
            downloadText = (TextView) itemView.findViewById(R.id.tv_download);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_package);
            progressBar = (RoundCornerProgressBar) itemView.findViewById(R.id.progressbar_round);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView loadText;
        private ProgressBar progressBar;
        public FooterViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            loadText = (TextView) itemView.findViewById(R.id.load_tv);
            progressBar = (ProgressBar) itemView.findViewById(R.id.load_progress_bar);
        }
    }

    /**
     * Starts from the default look: the download text in color3 with a blue border, clickable. It
     * then changes that look by record state. No record gives the default look. A state matching
     * no case leaves the views as the recycled holder had them.
     */
    private void dispatchViewByDownloadState(ItemViewHolder holder, final Package pkg) {
        if (null == holder || null == pkg) {
            return;
        }

        Resources resources = mContext.getResources();
        String str = resources.getString(R.string.emotionmall_download);
        int color = resources.getColor(R.color.color3);
        Drawable bgDrawable = resources.getDrawable(R.drawable.emotionmall_shape_blue_border);
        // 查询一下下载记录的状态
        EmotionDownloadRecord downloadRecord = EmotionMallOperator.findEmotionDownloadTaskRecord(mContext, pkg.getPkgId(), mUid, LocalPathUtil.getInstance().getEnv());
        if (null != downloadRecord) {
            switch (downloadRecord.getState()) {
                case EmotionDownloadRecord.STATE_STOP:
                    holder.downloadText.setVisibility(View.VISIBLE);
                    holder.downloadText.setText(str);
                    holder.downloadText.setTextColor(color);
                    holder.downloadText.setBackgroundDrawable(bgDrawable);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.buyText.setVisibility(View.GONE);
                    holder.downloadText.setClickable(true);
                    break;
                case EmotionDownloadRecord.STATE_DOWNING:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    // The record's progress is multiplied by 100 before display, so 0.35 is shown
                    // as 35.
                    float progress = downloadRecord.getDownloadProgress();
                    holder.progressBar.setProgress(progress * 100);
                    holder.downloadText.setVisibility(View.GONE);
                    holder.buyText.setVisibility(View.GONE);
                    holder.downloadText.setClickable(true);
                    break;
                case EmotionDownloadRecord.STATE_INSTALLING:
                case EmotionDownloadRecord.STATE_INSTALLED:
                    // 3：安装中，4：下载完成，按钮置灰且不可点击
                    color = resources.getColor(R.color.color5);
                    bgDrawable = resources.getDrawable(R.drawable.emotionmall_shape_gray_border);
                    switch (downloadRecord.getState()) {
                        case EmotionDownloadRecord.STATE_INSTALLING:
                            str = mContext.getString(R.string.emotionmall_installing);
                            break;
                        case EmotionDownloadRecord.STATE_INSTALLED:
                            str = mContext.getString(R.string.emotionmall_download_completed);
                            break;
                        default:
                            break;
                    }
                    holder.downloadText.setVisibility(View.VISIBLE);
                    holder.downloadText.setText(str);
                    holder.downloadText.setTextColor(color);
                    holder.downloadText.setBackgroundDrawable(bgDrawable);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.buyText.setVisibility(View.GONE);
                    holder.downloadText.setClickable(false);
                    break;
            }
        } else {
            holder.downloadText.setVisibility(View.VISIBLE);
            holder.downloadText.setText(str);
            holder.downloadText.setTextColor(color);
            holder.downloadText.setBackgroundDrawable(bgDrawable);
            holder.progressBar.setVisibility(View.GONE);
            holder.buyText.setVisibility(View.GONE);
            holder.downloadText.setClickable(true);
        }
    }

    /**
     * Shows an empty progress bar as soon as a download is requested, before any event redraws the
     * row from its record.
     */
    private void dispatchViewWhenDownloadBegin(ItemViewHolder holder) {
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setProgress(0);
        holder.downloadText.setVisibility(View.GONE);
        holder.buyText.setVisibility(View.GONE);
        holder.downloadText.setClickable(true);
    }

    /**
     * Replaces the click listener on downloadText. The download starts only through the callback
     * passed to showIsWiFiDownDialog, and only for a non-empty package id.
     */
    private void dispathchDownloadEvent(final ItemViewHolder viewHolder, final Package pkg) {
        if (null == viewHolder || null == pkg || null == viewHolder.downloadText) {
            return;
        }
        viewHolder.downloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showIsWiFiDownDialog(mContext, new OnStartDownEmotionListener() {
                    @Override
                    public void onStartDownEmotionListener() {
                        String pkgID = pkg.getPkgId();
                        if (!TextUtils.isEmpty(pkgID)) {
                            EmotionMallOperator.downloadEmotion(pkgID);
                            dispatchViewWhenDownloadBegin(viewHolder);
                        }
                    }
                });
            }
        });
    }

    interface Callback2 {
        public void onDone();
    }

    /**
     * Receives the package whose row was refreshed; only the two-argument refresh takes one.
     */
    private interface PackageCallback {
        public void onResult(Package pkg);
    }

    /**
     * Expects a Bundle whose addition_info is a JSON object with an emotion_pkg_id, and ignores
     * anything else. All five registered events trigger the same redraw, since the row's look
     * comes from the stored record rather than from the event.
     */
    private EventReceiver mDownloadReceiver = new EventReceiver() {
        @Override
        public void onEvent(String eventName, Object bundle) {
            Log.i("EmotionMallAdatpter", "EventName :: " + eventName);
            if ((bundle == null) || (!(bundle instanceof Bundle)))
                return;

            String eventMsg = ((Bundle) bundle).getString("addition_info");
            if (TextUtils.isEmpty(eventMsg)) {
                return;
            }
            Map<String, String> additoinInfo = JsonUtil.jsonStr2Map(eventMsg);
            if (null != additoinInfo) {
                String packageId = additoinInfo.get("emotion_pkg_id");
                if (!TextUtils.isEmpty(packageId)) {
                    if ("download.ACTION_START".equals(eventName)) {
                        refreshListItemDownloadStateByPackageId(packageId);
                    } else if ("download.ACTION_DOWNING".equals(eventName)) {
                        refreshListItemDownloadStateByPackageId(packageId);
                    } else if ("download.ACTION_CANCEL".equals(eventName)) {
                        refreshListItemDownloadStateByPackageId(packageId);
                    } else if ("download.ACTION_PRE_COMPELETE".equals(eventName)) {
                        refreshListItemDownloadStateByPackageId(packageId);
                    } else if ("download.ACTION_COMPELETED".equals(eventName)) {
                        refreshListItemDownloadStateByPackageId(packageId);
                    }
                }
            }
        }
    };

    /**
     * Skips nulls, and the first package with a given id wins; since a HashSet holds null, at most
     * one package with a null id is kept. A null or empty argument skips the notify.
     */
    public void addAll(List<Package> packages) {
        if(null != packages && packages.size() > 0) {
            String downloadPackageIDTemp;
            for (Package pkg : packages) {
                if (null == pkg) {
                    continue;
                } else {
                    downloadPackageIDTemp = pkg.getPkgId();
                }
                if(!mIdSet.contains(downloadPackageIDTemp)) {
                    mDatas.add(pkg);
                    mIdSet.add(downloadPackageIDTemp);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Clearing mIdSet as well lets the same packages be added again afterwards.
     */
    public void clear() {
        mDatas.clear();
        mIdSet.clear();
        notifyDataSetChanged();
    }

    public List<Package> getAllData() {
        return mDatas;
    }

    private void refreshListItemDownloadStateByPackageId(String downloadPackageID) {
        refreshListItemDownloadStateByPackageId(downloadPackageID, null);
    }

    /**
     * Stops at the first package with the id, which addAll keeps unique. With a RecyclerView set,
     * only a holder currently laid out at that position is redrawn. A row off screen is drawn from
     * its record when it is next bound.
     */
    private void refreshListItemDownloadStateByPackageId(String downloadPackageID, PackageCallback callback) {
        if(TextUtils.isEmpty(downloadPackageID)) {
            return;
        }

        String temp;
        for (int position = 0; position < mDatas.size(); position++) {
            Package pkg = mDatas.get(position);
            if (null == pkg || TextUtils.isEmpty(pkg.getPkgId())) {
                continue;
            } else {
                temp = pkg.getPkgId();
            }

            if(!downloadPackageID.equals(temp)) {
                continue;
            }
            if (null != recyclerView) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                if (null != holder && holder instanceof ItemViewHolder) {
                    ItemViewHolder viewHolder = (ItemViewHolder) holder;
                    dispatchViewByDownloadState(viewHolder, pkg);
                }
            } else {
                notifyItemChanged(position);
            }
            if (null != callback) {
                callback.onResult(pkg);
            }
            break;
        }
    }

    /**
     * Must be paired with unregisterEvents, because the bus holds mDownloadReceiver, and that
     * anonymous receiver refers to this adapter.
     */
    public void registerEvents() {
        EventBus.registerReceiver(mDownloadReceiver,
                "download.ACTION_START",
                "download.ACTION_DOWNING",
                "download.ACTION_CANCEL",
                "download.ACTION_PRE_COMPELETE",
                "download.ACTION_COMPELETED");
    }

    public void unregisterEvents() {
        EventBus.unregisterReceiver(mDownloadReceiver);

    }

    public void setLoadStatus(int mStatus) {
        // With 5 packages, going from LOADSTATUS_DOING to LOADSTATUS_NONE takes the count from 6
        // to 5 and removes row 5. The reverse takes it from 5 to 6 and reports row 5 as changed.
        int oldCount = getItemCount();
        this.mStatus = mStatus;

        // The row count is taken after the new status, which already adds or drops the footer; a
        // dropped footer is reported at its old position. Otherwise pos > 0 means nothing is
        // notified unless at least two rows exist.
        int pos = getItemCount() - 1;
        if (oldCount > getItemCount()) {
            notifyItemRemoved(oldCount - 1);
        } else if (pos > 0 && pos < getItemCount()) {
            if (isShowFooter()) {
                notifyItemChanged(pos);
            }
        }
    }

    public boolean isShowFooter() {
        return getLoadStatus() == LOADSTATUS_NONE?false:true;
    }

    public int getLoadStatus() {
        return mStatus;
    }

    /**
     * The listener is read at bind time, so rows bound before this call get no click listener
     * until they are rebound.
     */
    public void setmOnItemClickLintener(RecyclerViewBaseAdapter.OnItemClickListener mOnItemClickLintener) {
        this.mOnItemClickLintener = mOnItemClickLintener;
    }


}
