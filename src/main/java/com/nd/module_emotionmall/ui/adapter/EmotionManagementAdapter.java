/*
 * Backs a RecyclerView that lists installed emotion packages, with a head row above them and,
 * outside sorting mode, a footer row linking to the collection and mall list screens. Because of
 * the head row, adapter positions are one ahead of mPackages indexes, so binding, moving and the
 * head/footer checks all translate between the two. toggleSorting switches package rows between a
 * remove action and a drag handle. Drags and removals are handed to the OnStartDragRemoveListener
 * given at construction. After reordering, a caller marks the adapter with setDirty and then calls
 * updatePackageWrapPosition, which writes each package's index back as its position and broadcasts
 * the change.
 */
package com.nd.module_emotionmall.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_emotionmall.R;
import com.nd.module_emotionmall.cs.emotion.EmotionMallOperator;
import com.nd.module_emotionmall.cs.emotion.db.installed.InstalledEmotionDao;
import com.nd.module_emotionmall.sdk.bean.PackageWrap;
import com.nd.module_emotionmall.sdk.util.EmotionPackageHelper;
import com.nd.module_emotionmall.sdk.util.LocalPathUtil;
import com.nd.module_emotionmall.ui.activity.EmotionCollectionActivity;
import com.nd.module_emotionmall.ui.activity.EmotionDetailActivity;
import com.nd.module_emotionmall.ui.activity.EmotionMallListActivity;
import com.nd.module_emotionmall.ui.util.ImageUtils;
import com.nd.module_emotionmall.ui.widget.helper.ItemTouchHelperAdapter;
import com.nd.module_emotionmall.ui.widget.helper.OnStartDragRemoveListener;
import com.nd.module_emotionmall.ui.widget.helper.ViewHolderTouchHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class EmotionManagementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    /**
     * Orders packages by stored position ascending: positions 1 and 3 give 1 - 3 = -2, so position
     * 1 comes first. When both positions are zero or below, the package with the later create time
     * comes first. If only one is positioned, the subtraction still decides, so a package at 0
     * sorts before one at 5.
     */
    private static final Comparator<PackageWrap> sPackageComparator = new Comparator<PackageWrap>() {
        @Override
        public int compare(final PackageWrap lhs, final PackageWrap rhs) {
            if (lhs.getPosition() <= 0 && rhs.getPosition() <= 0) {
                // newest first when neither package has a position yet
                return Long.compare(rhs.getCreateTime(), lhs.getCreateTime());
            } else {
                return lhs.getPosition() - rhs.getPosition();
            }
        }
    };
    // 本地语言
    private String mLocaleLanguage = "";
    private Context mContext;
    /**
     * View type constants; getItemViewType returns exactly one of these per row, and
     * onCreateViewHolder and onBindViewHolder branch on them.
     */
    private final int TYPE_HEAD = 0;
    private final int TYPE_NO_HEAD = -2;
    private final int TYPE_FOOTER = -1;
    private final int TYPE_POSITION = 1;
    private ArrayList<PackageWrap> mPackages;
    private Set<String> mIdSet;//用于判定是否有相同id
    private OnStartDragRemoveListener mOnStartDragRemoveListener;
    /**
     * True while rows show drag handles. It changes the row count (no footer) and every package
     * row's action, so it is flipped only through toggleSorting, which refreshes everything.
     */
    private boolean mIsSorting;
    /**
     * Set by callers through setDirty; updatePackageWrapPosition does nothing until it is true and
     * clears it after writing positions.
     */
    private boolean mDirty = false;

    public EmotionManagementAdapter(Context context, OnStartDragRemoveListener listener) {
        super();
        this.mContext = context;
        this.mPackages = new ArrayList<>();
        this.mIdSet = new HashSet<>();
        this.mOnStartDragRemoveListener = listener;
        // The language is read once here, so rows bound later do not follow a locale change made
        // after construction.
        Locale locale = mContext.getResources().getConfiguration().locale;
        mLocaleLanguage = locale.getLanguage();
        mIsSorting = false;
    }

    /**
     * A full refresh is needed because sorting drops the footer row and swaps every package row's
     * action between remove and drag.
     */
    public void toggleSorting() {
        mIsSorting = !mIsSorting;
        notifyDataSetChanged();
    }

    public boolean isSorting() {
        return mIsSorting;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The footer layout is only inflated outside sorting; a footer or no-head type requested
        // while sorting falls through to a package row.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_emotion_management_head, parent, false);
            holder = new EmotionManagementAdapter.HeadHolder(view);
        } else if ((viewType == TYPE_FOOTER || viewType == TYPE_NO_HEAD) && !isSorting()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_emotion_management_footer, parent, false);
            holder = new EmotionManagementAdapter.FooterHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_emotion_management, parent, false);
            holder = new EmotionManagementHolder(view);
        }
        return holder;
    }

    /**
     * Package row; the ViewHolderTouchHelper callbacks tint the row while it is being dragged and
     * restore the normal background when the drag ends.
     */
    public class EmotionManagementHolder extends RecyclerView.ViewHolder implements ViewHolderTouchHelper {
        private View mItemView;
        private ImageView mIvPic;
        private TextView mTvTitle;
        private ImageButton mIbOperation;
        private TextView mTvRemove;
        private View mViewDivider;

        public EmotionManagementHolder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            this.mIvPic = (ImageView) itemView.findViewById(R.id.iv_listitem_emotionmanagement_pic);
            this.mTvTitle = (TextView) itemView.findViewById(R.id.tv_listitem_emotionmanagement_title);
            this.mIbOperation = (ImageButton) itemView.findViewById(R.id.ib_listitem_emotionmanagement_operation);
            this.mTvRemove = (TextView) itemView.findViewById(R.id.tv_listitem_emotionmanagement_remove);
            this.mViewDivider = itemView.findViewById(R.id.view_listitem_emotionmanagement_divider);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundResource(R.color.emotionmall_manager_sort_background_selected);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundResource(R.color.color7);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_HEAD) {
            HeadHolder headHolder = (HeadHolder) holder;
            if (isSorting()) {
                headHolder.tvHead.setText(R.string.emotionmall_chat_sort);
            } else {
                headHolder.tvHead.setText(R.string.emotionmall_chat_emotion);
            }
        } else if ((getItemViewType(position) == TYPE_FOOTER || getItemViewType(position) == TYPE_NO_HEAD) && !isSorting()) {
            EmotionManagementAdapter.FooterHolder footViewHolder = (EmotionManagementAdapter.FooterHolder) holder;
            // The collection link casts mContext to Activity, so the adapter must be built with an
            // Activity context.
            footViewHolder.tvCollected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EmotionCollectionActivity.start((Activity) mContext);
                }
            });
            footViewHolder.tvDownloaded.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EmotionMallListActivity.start(mContext);
                }
            });
        } else {
            // Adapter position 1 is list index 0 because of the head row. getItem returns null for
            // anything out of range, such as -1 for the package row created while sorting an empty
            // list, and that row is then left unbound.
            PackageWrap pkg = this.getItem(position - 1);
            if (pkg != null) {
                final EmotionManagementHolder emotionManagementHolder = (EmotionManagementHolder) holder;
                String imageUrl = "file://" + pkg.getPath() + File.separator + pkg.getCover();
                ImageUtils.displayImage(emotionManagementHolder.mIvPic, imageUrl);

                String emotionName = EmotionPackageHelper.getEmotionNameByLanguage(pkg, mLocaleLanguage);
                emotionManagementHolder.mTvTitle.setText(emotionName);
                // The bound package is kept on the title view so the click handler reads whichever
                // package this recycled holder currently shows.
                emotionManagementHolder.mTvTitle.setTag(pkg);
                if (mIsSorting) {
                    emotionManagementHolder.mTvRemove.setVisibility(View.GONE);
                    emotionManagementHolder.mIbOperation.setVisibility(View.VISIBLE);
                    // The drag starts on the press of the handle; returning false leaves the touch
                    // unconsumed.
                    emotionManagementHolder.mIbOperation.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                                mOnStartDragRemoveListener.onStartDrag(emotionManagementHolder);
                            }
                            return false;
                        }
                    });
                    // Clears the open-detail click so tapping a row while sorting does nothing.
                    emotionManagementHolder.mItemView.setOnClickListener(null);
                } else {
                    emotionManagementHolder.mTvRemove.setVisibility(View.VISIBLE);
                    emotionManagementHolder.mIbOperation.setVisibility(View.GONE);
                    emotionManagementHolder.mTvRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removal itself is left to the listener; the adapter's list is
                            // untouched here.
                            mOnStartDragRemoveListener.onStartRemove(emotionManagementHolder);
                        }
                    });
                    emotionManagementHolder.mItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PackageWrap wrap = (PackageWrap) emotionManagementHolder.mTvTitle.getTag();
                            if (wrap != null) {
                                EmotionDetailActivity.start((Activity) mContext, wrap.getPkgId(), wrap);
                            }
                        }
                    });
                }
            }
        }

    }

    class HeadHolder extends RecyclerView.ViewHolder {
        TextView tvHead;

        public HeadHolder(View itemView) {
            super(itemView);
            tvHead = (TextView) itemView.findViewById(R.id.tv_emotion_head);
        }
    }

    private class FooterHolder extends RecyclerView.ViewHolder {
        private TextView tvCollected;
        private TextView tvDownloaded;

        public FooterHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View itemView) {
            tvCollected = (TextView) itemView.findViewById(R.id.tv_emotionmanagement_collected);
            tvDownloaded = (TextView) itemView.findViewById(R.id.tv_emotionmanagement_downloaded);
        }

    }


    @Override
    public int getItemViewType(int position) {
        // With 3 packages, position 0 is TYPE_HEAD, 1 to 3 are TYPE_POSITION and 4 is TYPE_FOOTER.
        // With no packages every position reports TYPE_NO_HEAD, and getItemCount then exposes only
        // position 0.
        return mPackages.size() > 0 && position == 0 ? TYPE_HEAD : mPackages.size() == 0 ? TYPE_NO_HEAD : position > mPackages.size() ? TYPE_FOOTER : TYPE_POSITION;
    }

    @Override
    public int getItemCount() {
        // No packages gives 1 row, the no-head footer. Sorting gives head plus packages. Otherwise
        // it is head plus packages plus footer, so 3 packages give 5 rows.
        if (mPackages == null) {
            return 0;
        } else if (mPackages.size() > 0 && isSorting()) {
            return mPackages.size() + 1;
        } else if (mPackages.size() == 0) {
            return 1;
        } else {
            return mPackages.size() + 2;
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Both positions are adapter positions, shifted by one to skip the head row. Swapping on
        // each step keeps mPackages in displayed order during a drag; marking the order dirty is
        // left to the caller.
        Collections.swap(mPackages, fromPosition - 1, toPosition - 1);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Takes a list index, unlike onItemMove, and ignores an out-of-range index. The id is
        // freed so the same package can be added again.
        PackageWrap pkg = getItem(position);
        if (pkg != null) {
            if (pkg.getPkgId() != null) {
                this.mIdSet.remove(pkg.getPkgId());
            }
            this.mPackages.remove(position);
            // Emptying the list turns head, row and footer into the single no-head row, so a
            // one-row removal notice would not match. Otherwise the removed row sits one below its
            // index because of the head.
            if (this.mPackages.isEmpty()) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(position + 1);
            }
        }
    }

    public PackageWrap getItem(int position) {
        // Bounds-checked lookup by list index; returns null instead of throwing.
        return mPackages != null && mPackages.size() > 0 && position >= 0 && position < mPackages.size() ? mPackages.get(position) : null;
    }

    /**
     * Clears the id set together with the list so ids from the previous load do not block the new
     * packages. With a null or empty list, addAll sends no notification even when notifyDataSets
     * is true.
     */
    public void reload(List<PackageWrap> wrapList, boolean notifyDataSets) {
        this.mPackages.clear();
        this.mIdSet.clear();
        addAll(wrapList, notifyDataSets);
    }

    public void addAll(List<PackageWrap> wrapList, boolean notifyDataSets) {
        // Skips null items and any package whose id was already added, including a second null id,
        // since the HashSet keeps one null. The list keeps input order, and nothing is notified
        // when the input is null or empty.
        if (wrapList != null && wrapList.size() > 0) {
            for (PackageWrap item : wrapList) {
                if (item != null) {
                    String pkgId = item.getPkgId();
                    if (!this.mIdSet.contains(pkgId)) {
                        this.mPackages.add(item);
                        this.mIdSet.add(pkgId);
                    }
                }
            }
            if (notifyDataSets) {
                notifyDataSetChanged();
            }
        }
    }

    public void sort(boolean notifyDataSets) {
        if (mPackages != null) {
            if (mPackages.size() > 0) {
                // The notification below runs even when the list is empty.
                Collections.sort(mPackages, sPackageComparator);
            }
            if (notifyDataSets) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * position is a list index. The installed package is deleted for uid only when it has an id,
     * while the row is dropped from the list either way.
     */
    public void removeAt(int position, long uid) {
        PackageWrap bean = this.getItem(position);
        if (bean != null && !TextUtils.isEmpty(bean.getPkgId())) {
            EmotionMallOperator.deleteInstalledEmotion(mContext, bean, uid);
        }
        onItemDismiss(position);
    }

    public void setDirty(boolean isDirty) {
        mDirty = isDirty;
    }

    /**
     * Only runs after setDirty(true) and with packages present. Each package's position becomes
     * its current index, 0 for the first; with needForceUpdate the index is also stored for uid in
     * the current environment. The broadcast is sent in both cases, and mDirty is cleared so a
     * repeat call does nothing until it is set again.
     */
    public void updatePackageWrapPosition(boolean needForceUpdate, long uid) {
        if (mDirty && mPackages != null && mPackages.size() > 0) {
            for (int i = 0; i < mPackages.size(); i++) {
                PackageWrap bean = mPackages.get(i);
                bean.setPosition(i);
                if (needForceUpdate) {
                    InstalledEmotionDao.updateInstalledEmotionPosition(mContext, bean.getPkgId(), i, uid, LocalPathUtil.getInstance().getEnv());
                }
            }
            mContext.sendBroadcast(new Intent("com.nd.social.emotionmall.updated"));
            mDirty = false;
        }
    }
}
