/*
 * Supplies the download list's layouts and view holders for each item type and renders resource
 * rows with a checkbox and download progress. Chapter and part rows reuse
 * SimpleCourseStudyPolicy's holders, while resource rows use the inner ResourceViewHolder. As an
 * inner class, it reads this policy's mOnResourceCheckedBridge to decide whether a row is
 * selectable and checked, and to report toggles. The bridge is transient, so after deserialization
 * it is null and must be set again before any video, document or VR row is bound. On each
 * populate, download state is read from ResourceStatusProvider by type and uuid and shown as size
 * text, a circular progress bar, or a waiting or error icon.
 */
package com.nd.hy.android.platform.course.core.views.download;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.core.R;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceStatus;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.views.common.CatalogListItem;
import com.nd.hy.android.platform.course.core.views.common.ItemType;
import com.nd.hy.android.platform.course.core.views.common.SimpleCourseStudyPolicy;
import com.nd.hy.android.platform.course.core.views.content.BaseStudyViewHolder;
import com.nd.hy.android.platform.course.core.views.content.status.ResDownloadStatus;
import com.nd.hy.android.platform.course.core.views.content.status.ResourceStatusProvider;
import com.nd.hy.android.platform.course.core.views.widget.CircleProgressBar;
import com.nd.sdp.ele.android.video.engine.tools.TimeUtils;

import java.io.Serializable;

/**
 * <p>Title: SimpleCourseDownloadPolicy</p>
 */

public class SimpleCourseDownloadPolicy implements Serializable {
    /**
     * Package-private so that DownloadListAdapter can read it directly in setData and selectAll.
     */
    transient OnResourceCheckedBridge mOnResourceCheckedBridge;

    public interface OnResourceCheckedBridge {
        /**
         * 判断资源是否可下载(checkbox是否可选)
         * @param resource  PlatformResource对象
         * @return          返回checkbox是否可选， true： enabled, false： disabled
         */
        boolean isCheckBoxEnabled(PlatformResource resource);

        /**
         * 判断当前资源是否被选中
         * @param resource PlatformResource 对象
         * @return          返回当前资源是否被选中，
         */
        boolean isResourceChecked(PlatformResource resource);

        /**
         * 资源被选中改变事件
         * @param resource  PlatformResource对象
         * @param isChecked  是否被选中
         */
        void onCheckedChanged(PlatformResource resource, boolean isChecked);
    }

    /**
     * 设置资源是否选中改变的回调
     * @param onResourceCheckedBridge   OnResourceCheckedBridge对象
     */
    public void setOnResourceCheckedBridge(OnResourceCheckedBridge onResourceCheckedBridge) {
        this.mOnResourceCheckedBridge = onResourceCheckedBridge;
    }

    /**
     * 可跟进类型获取对应的item Layout id
     */
    public int getItemLayoutId(ItemType itemType) {
        // Any ItemType other than the three handled here throws IllegalArgumentException.
        int layoutId;
        switch (itemType) {
            case CHAPTER:
                layoutId = R.layout.ele_cs_list_item_study_chapter;
                break;
            case PART:
                layoutId = R.layout.ele_cs_list_item_study_part;
                break;
            case RESOURCE:
                layoutId = R.layout.ele_cs_list_item_study_dl_res;
                break;
            default :
                throw new IllegalArgumentException("error type");
        }
        return layoutId;
    }

    /**
     * Must handle the same types as getItemLayoutId, because each holder looks up views in the
     * layout chosen there.
     */
    public BaseStudyViewHolder getViewHolderFromType(View rootView, ItemType itemType) {
        BaseStudyViewHolder viewHolder;
        switch (itemType) {
            case CHAPTER:
                viewHolder = new SimpleCourseStudyPolicy.ChapterViewHolder(rootView);
                break;
            case PART:
                viewHolder = new SimpleCourseStudyPolicy.PartViewHolder(rootView);
                break;
            case RESOURCE:
                viewHolder = new ResourceViewHolder(rootView);
                break;
            default :
                throw new IllegalArgumentException("error type");
        }
        return viewHolder;
    }

    /**
     * Non-static, so it can only be created through a policy instance, and every callback goes
     * through that instance's bridge.
     */
    public class ResourceViewHolder extends BaseStudyViewHolder<PlatformResource> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        View                mRootView;
        CheckBox            mCbCheckbox;
        ImageView           mIvResLock;
        TextView            mTvResTitle;
        TextView            mTvResTypeInfo;
        TextView            mTvResDlSize;
        CircleProgressBar   mCpbProgressBar;
        ImageView           mIvStatus;
        ImageView           mIvStatusPause;

        public ResourceViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View root) {
            // Finds the views by id in the layout from getItemLayoutId(RESOURCE). Any id missing
            // from that layout leaves its field null.
            mRootView = root;
            mCbCheckbox = (CheckBox) root.findViewById(R.id.cb_checkbox);
            mIvResLock = (ImageView) root.findViewById(R.id.iv_lock);
            mTvResTitle = (TextView) root.findViewById(R.id.tv_res_title);
            mTvResTypeInfo = (TextView) root.findViewById(R.id.tv_res_type_info);
            mTvResDlSize = (TextView) root.findViewById(R.id.tv_res_dl_size);
            mCpbProgressBar = (CircleProgressBar) root.findViewById(R.id.cpb_progressBar);
            mIvStatus = (ImageView) root.findViewById(R.id.iv_status);
            mIvStatusPause = (ImageView) root.findViewById(R.id.iv_status_pause);
        }

        @Override
        public void onPopulateView(int position, CatalogListItem<PlatformResource> item) {
            // The tag must be set first. The checkbox listener, and the adapter's
            // updateDownloadViewHolder, read the item back from it.
            mRootView.setTag(item);
            mTvResTitle.setText(item.getTitle());
            if (item.getData().getType() != null) {
                ResourceType resourceType = item.getData().getType();
                int drawableId = R.drawable.ele_cs_ic_res_type_levels;
                // In right-to-left layouts the type icon sits in the right slot (index 2 of left,
                // top, right, bottom), otherwise in the left slot (index 0). setLevel then picks
                // the image from the type's getResLevel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && AppContextUtil.getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    mTvResTypeInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
                    mTvResTypeInfo.getCompoundDrawables()[2].setLevel(item.getData().getType().getResLevel());
                } else {
                    mTvResTypeInfo.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
                    mTvResTypeInfo.getCompoundDrawables()[0].setLevel(item.getData().getType().getResLevel());
                }

                // Only documents, videos and VR get a checkbox or download info.
                if (resourceType == ResourceType.DOCUMENT || resourceType == ResourceType.VIDEO || resourceType == ResourceType.VR) {
                    if (getCheckBoxEnabled(item.getData())) {
                        mIvResLock.setVisibility(View.GONE);
                        // This reads back the same item that was stored in the tag at the top of
                        // this method.
                        CatalogListItem<PlatformResource> listItem = (CatalogListItem<PlatformResource>) mRootView.getTag();
                        if (listItem != null) {
                            // The listener is removed before setChecked so that restoring a
                            // recycled row's state does not fire onCheckedChanged and change the
                            // selection.
                            mCbCheckbox.setOnCheckedChangeListener(null);
                            mCbCheckbox.setChecked(mOnResourceCheckedBridge.isResourceChecked(listItem.getData()));
                            mCbCheckbox.setOnCheckedChangeListener(this);
                            mCbCheckbox.setVisibility(View.VISIBLE);
                        } else {
                            mCbCheckbox.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // A row that is not selectable shows the lock icon only for LOCK status. A
                        // resource that is already downloading or already added shows neither a
                        // checkbox nor a lock.
                        mCbCheckbox.setVisibility(View.INVISIBLE);
                        if (item.getData().getStatus() != null && item.getData().getStatus() == ResourceStatus.LOCK) {
                            mIvResLock.setVisibility(View.VISIBLE);

                        } else {
                            mIvResLock.setVisibility(View.GONE);
                        }
                    }

                    ResDownloadStatus downloadStatus = null;
                    // Locked resources skip the status lookup, so they show no download info.
                    if (item.getData().getStatus() == null || item.getData().getStatus() != ResourceStatus.LOCK) {
                        downloadStatus = getResDownloadStatus(item.getData().getType(), item.getData().getUuid());
                    }

                    if (downloadStatus == null) {
                        hideDownloadInfo();
                    } else {
                        if (downloadStatus.getFileSize() > 0) {
                            // Progress is treated as a percentage. For example, a size of 2097152
                            // at 50 gives 1048576, which displays as "1.00M / 2.00M".
                            double currentSize = downloadStatus.getFileSize() * downloadStatus.getProgress() / 100.0f;
                            mTvResDlSize.setText(formatSize2Str(currentSize) + " / " + formatSize2Str(downloadStatus.getFileSize()));
                            mTvResDlSize.setVisibility(View.VISIBLE);
                        } else {
                            mTvResDlSize.setVisibility(View.GONE);
                        }
                        // These four states show the progress bar, with the pause overlay only
                        // when paused. Any other state hides the bar and may show an icon instead.
                        if (downloadStatus.getStatus().isPause()
                                || downloadStatus.getStatus().isPreparing()
                                || downloadStatus.getStatus().isDownloading()
                                || downloadStatus.getStatus().isCompleted()) {

                            mCpbProgressBar.setVisibility(View.VISIBLE);
                            mIvStatusPause.setVisibility(downloadStatus.getStatus().isPause() ? View.VISIBLE : View.GONE);
                            mIvStatus.setVisibility(View.GONE);
                            mCpbProgressBar.setProgress(downloadStatus.getProgress());

                        } else {
                            mCpbProgressBar.setVisibility(View.GONE);
                            mIvStatusPause.setVisibility(View.GONE);
                            // Waiting and error each get an icon. Any state matched by neither
                            // shows nothing.
                            if (downloadStatus.getStatus().isWaiting()) {
                                mIvStatus.setVisibility(View.VISIBLE);
                                mIvStatus.setBackgroundResource(R.drawable.ele_cs_ic_dl_page_res_waiting);
                            } else if (downloadStatus.getStatus().isError()) {
                                mIvStatus.setVisibility(View.VISIBLE);
                                mIvStatus.setBackgroundResource(R.drawable.ele_cs_ic_dl_page_res_wrong);
                            } else {
                                mIvStatus.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Other types, such as exercises, show no lock, no checkbox and no download
                    // info.
                    mIvResLock.setVisibility(View.GONE);
                    mCbCheckbox.setVisibility(View.INVISIBLE);
                    hideDownloadInfo();
                }
            } else {
                Log.w("DownloadPolicy", "ResourceType is null");
                mCbCheckbox.setVisibility(View.INVISIBLE);
                hideDownloadInfo();
            }

            // This runs on every path; a null type gets an empty string, since the switch in
            // formatLength cannot take a null enum.
            mTvResTypeInfo.setText(item.getData().getType() != null ? formatLength(item.getData()) : "");
            // A click anywhere on the row toggles the checkbox through onClick.
            mRootView.setOnClickListener(this);
            // Only right-to-left layouts set the title alignment here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && AppContextUtil.getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                mTvResTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            }

        }

        /**
         * Throws a NullPointerException if the policy's bridge has not been set.
         */
        boolean getCheckBoxEnabled(PlatformResource platformResource) {
            return mOnResourceCheckedBridge.isCheckBoxEnabled(platformResource);
        }

        void hideDownloadInfo() {
            mCpbProgressBar.setVisibility(View.GONE);
            mIvStatusPause.setVisibility(View.GONE);
            mIvStatus.setVisibility(View.GONE);
            mTvResDlSize.setVisibility(View.GONE);
        }

        ResDownloadStatus getResDownloadStatus(ResourceType type, String uuid) {
            return ResourceStatusProvider.INSTANCE.getDownloadStatus(type, uuid);
        }

        @Override
        public void onClick(View v) {
            // Only a visible checkbox is toggled. setChecked then fires onCheckedChanged, so
            // tapping the row and tapping the box take the same path.
            if (v == mRootView && mCbCheckbox.getVisibility() == View.VISIBLE) {
                mCbCheckbox.setChecked(!mCbCheckbox.isChecked());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reports the resource held in the tag, which is the item this row currently shows.
            mOnResourceCheckedBridge.onCheckedChanged(((CatalogListItem<PlatformResource>)mRootView.getTag()).getData(), isChecked);
        }

        String formatLength(PlatformResource resource) {
            String txt = "";
            // For a video, the duration is converted from seconds to milliseconds. For a document
            // it fills in the page string, and for an exercise the question string. Any other type
            // gives an empty string.
            switch (resource.getType()) {
                case VIDEO:
                    txt = TimeUtils.millisToString(resource.getDuration() * 1000L, false);
                    break;
                case DOCUMENT:
                    txt = String.format(AppContextUtil.getString(R.string.ele_cs_doc_page), resource.getDuration());
                    break;
                case EXERCISE:
                    txt = String.format(AppContextUtil.getString(R.string.ele_cs_exercise_question), resource.getDuration());
                    break;
            }
            return txt;
        }

        /**
         * Thresholds step by 1024. For example, 1536 gives "1.50K" and 3221225472 gives "3.00G".
         * Only NaN fails every comparison and reaches the last branch. String.format uses the
         * default locale, so the decimal separator can vary.
         */
        public String formatSize2Str(double size) {
            int iKB = 1024;
            long iMB = 1024 * 1024;
            long iGB = iMB * 1024;
            String str;
            if (size < iKB) {
                str = String.format("%.2fB", size);
            } else if (size >= iKB && size < iMB) {
                str = String.format("%.2fK", size / iKB);
            } else if (size >= iMB && size < iGB) {
                str = String.format("%.2fM", size / iMB);
            } else if (size >= iGB) {
                str = String.format("%.2fG", size / iGB);
            } else {
                str = String.format("%.2fbytes", size);
            }
            return str;
        }

    }
}
