/*
 * Default study-list policy that maps each ItemType to a row layout and a matching view holder.
 * The adapter is expected to use the same type for both calls, so the layout holds the ids that
 * holder looks up. Chapter and part rows show the catalog title. Resource rows show the type icon,
 * the length, the progress level, the connector lines and an offline badge, and a tap posts
 * EVENT_ON_OPEN_RESOURCE with the resource. The boolean hooks return fixed defaults that
 * subclasses can override.
 */
package com.nd.hy.android.platform.course.core.views.common;

import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.core.R;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.views.content.BaseStudyViewHolder;
import com.nd.hy.android.platform.course.core.views.content.status.ResDownloadStatus;
import com.nd.hy.android.platform.course.core.views.content.status.ResourceStatusProvider;
import com.nd.sdp.ele.android.video.engine.tools.TimeUtils;

public class SimpleCourseStudyPolicy implements ICourseStudyPolicy {

    @Override
    public int getItemLayoutId(ItemType itemType) {
        // Each constant has its own layout. The default branch throws only for an ItemType
        // constant that this switch does not cover.
        int layoutId;
        switch (itemType) {
            case CHAPTER:
                layoutId = R.layout.ele_cs_list_item_study_chapter;
                break;
            case PART:
                layoutId = R.layout.ele_cs_list_item_study_part;
                break;
            case RESOURCE:
                layoutId = R.layout.ele_cs_list_item_study_res;
                break;
            case HEADER:
                layoutId = R.layout.ele_cs_list_item_study_header;
                break;
            case PLACEHOLDER:
                layoutId = R.layout.ele_cs_list_item_placeholder;
                break;
            default:
                throw new IllegalArgumentException("error type");
        }
        return layoutId;
    }

    @Override
    public BaseStudyViewHolder getViewHolderFromType(View itemView, ItemType itemType) {
        // This must pair with getItemLayoutId for the same type. PART reuses the chapter holder
        // logic, so its layout must also contain tv_catalog_title.
        BaseStudyViewHolder holder;
        switch (itemType) {
            case CHAPTER:
                holder = new ChapterViewHolder(itemView);
                break;
            case PART:
                holder = new PartViewHolder(itemView);
                break;
            case RESOURCE:
                holder = new ResourceViewHolder(itemView);
                break;
            case HEADER:
                holder = new HeaderViewHolder(itemView);
                break;
            case PLACEHOLDER:
                holder = new PlaceholderViewHolder(itemView);
                break;
            default:
                throw new IllegalArgumentException("error type");
        }
        return holder;
    }

    @Override
    public boolean isSwipeRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isSupportOpenResource(PlatformResource platformResource) {
        // Every resource counts as supported by default, so openUnsupportedResource is not
        // expected to be reached with this policy.
        return true;
    }

    @Override
    public boolean openUnsupportedResource(FragmentActivity activity, PlatformResource resource) {
        // Returning false reports that the resource was not handled.
        return false;
    }

    @Override
    public boolean hasListHeader() {
        return false;
    }

    /**
     * This policy needs no FragmentManager, so the call is ignored.
     */
    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {

    }

    /**
     * The title comes from the PlatformCatalog payload and not from the list item's own title. A
     * null payload leaves the recycled text unchanged.
     */
    public static class ChapterViewHolder extends BaseStudyViewHolder<PlatformCatalog> {

        protected TextView mTvTitle;

        public ChapterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View rootView) {
            mTvTitle = (TextView) rootView.findViewById(R.id.tv_catalog_title);
        }

        @Override
        public void onPopulateView(int position, CatalogListItem<PlatformCatalog> listItem) {
            PlatformCatalog catalog = listItem.getData();
            if (catalog != null) {
                mTvTitle.setText(catalog.getTitle());
            }
        }
    }

    public static class PartViewHolder extends ChapterViewHolder {
        public PartViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ResourceViewHolder extends BaseStudyViewHolder<PlatformResource> implements View.OnClickListener {

        private View mRootView;
        private TextView mTvTitle;
        private TextView mTvLength;
        private ImageView mIvResourceType;
        private ImageView mIvResourceStatus;
        private View mTopLine;
        private View mBottomLine;
        private TextView mTvResLocal;
        private View mDivider;

        public ResourceViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View rootView) {
            mRootView = rootView;
            mTvTitle = (TextView) rootView.findViewById(R.id.tv_catalog_title);
            mIvResourceType = (ImageView) rootView.findViewById(R.id.iv_resource_type);
            mIvResourceStatus = (ImageView) rootView.findViewById(R.id.iv_catalog_progress);
            mTopLine = rootView.findViewById(R.id.v_top_line);
            mBottomLine = rootView.findViewById(R.id.v_bottom_line);
            mTvLength = (TextView) rootView.findViewById(R.id.tv_catalog_length);
            mTvResLocal = (TextView) rootView.findViewById(R.id.tv_res_dl_status);
            mDivider = rootView.findViewById(R.id.v_divider);
            // The holder itself handles clicks on the whole row and reads the bound item from the
            // row's tag.
            rootView.setOnClickListener(this);
        }

        @Override
        public void onPopulateView(int position, CatalogListItem<PlatformResource> listItem) {
            // The item is stored as a tag so that onClick and onViewDetachedFromWindow can recover
            // what this row currently shows.
            mRootView.setTag(listItem);
            mTvTitle.setText(listItem.getTitle());
            if (listItem.getData().getType() != null) {
                // The icon drawable must be level-based, such as a level-list, so that one image
                // can show each resource type.
                mIvResourceType.getDrawable().setLevel(listItem.getData().getType().getResLevel());
            }
            mTvLength.setText(formatLength(listItem.getData()));
            mIvResourceStatus.setImageLevel(listItem.getData().getStatus().getResLevel());
            // The first child hides the line above it and the last child hides the line below it.
            // Only the last child shows the divider, so a group of three rows gets one divider,
            // after the third row.
            mTopLine.setVisibility(listItem.isFirstChild() ? View.INVISIBLE : View.VISIBLE);
            mBottomLine.setVisibility(listItem.isLastChild() ? View.INVISIBLE : View.VISIBLE);
            mDivider.setVisibility(listItem.isLastChild() ? View.VISIBLE : View.INVISIBLE);

            // DOCUMENT, VIDEO and VR rows are always checked for a completed download. When
            // exercise support is on, rows of every type are checked.
            if (listItem.getData().getType() == ResourceType.DOCUMENT
                    || listItem.getData().getType() == ResourceType.VIDEO
                    || listItem.getData().getType() == ResourceType.VR
                    || DownloadHelper.isSupportExercise()) {
                ResDownloadStatus resDownloadStatus = getResDownloadStatus(listItem.getData());
                // The badge appears only for a completed download. A missing status, or one that
                // is still in progress or failed, hides it.
                if (resDownloadStatus != null && resDownloadStatus.getStatus().isCompleted()) {
                    mTvResLocal.setVisibility(View.VISIBLE);
                } else {
                    mTvResLocal.setVisibility(View.GONE);
                }
            } else {
                mTvResLocal.setVisibility(View.GONE);
            }

            // Layout direction is read only on API 17 and later. In right-to-left locales the
            // title aligns to its text end and the length is pinned to the left.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Configuration configuration = AppContextUtil.getContext().getResources().getConfiguration();
                if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    mTvTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                    mTvLength.setGravity(Gravity.LEFT);
                }
            }

        }

        ResDownloadStatus getResDownloadStatus(PlatformResource resource) {
            // Returns null without asking the provider when the type or uuid is missing, which
            // keeps the offline badge hidden.
            return resource.getType() == null || resource.getUuid() == null
                    ? null :
                    ResourceStatusProvider.INSTANCE
                            .getDownloadStatus(resource.getType(), resource.getUuid());
        }

        @Override
        public CatalogListItem<PlatformResource> onViewDetachedFromWindow() {
            // Returns the item last bound to this row, or null if the row was never populated.
            return (CatalogListItem<PlatformResource>) mRootView.getTag();
        }

        @Override
        public void onClick(View v) {
            // A null tag means the row was clicked before any item was bound, so no event is
            // posted.
            CatalogListItem<PlatformResource> listItem = (CatalogListItem<PlatformResource>) mRootView.getTag();
            if (listItem != null) {
                PlatformResource data = listItem.getData();
                EventBus.postEvent(StudyEvents.EVENT_ON_OPEN_RESOURCE, data);
            }
        }

        String formatLength(PlatformResource platformResource) {
            String lengthText;
            if (platformResource.getType() == null) {
                return "";
            }
            switch (platformResource.getType()) {
                case VIDEO:
                    // The duration is treated as seconds and widened to milliseconds. For example,
                    // 90 becomes 90000 before formatting.
                    long millisTime = platformResource.getDuration() * 1000L;
                    lengthText = TimeUtils.millisToString(millisTime, false);
                    break;
                case DOCUMENT:
                    // For documents and exercises, the raw duration value is substituted into a
                    // localized format string.
                    lengthText = String.format(AppContextUtil.getString(R.string.ele_cs_doc_page),
                            platformResource.getDuration());
                    break;
                case EXERCISE:
                    lengthText = String.format(AppContextUtil.getString(R.string.ele_cs_exercise_question),
                            platformResource.getDuration());
                    break;
                default:
                    // Other resource types show no length text.
                    lengthText = "";
                    break;
            }
            return lengthText;
        }

    }

    /**
     * Row with no bound views or data, for a layout that needs no population.
     */
    public static class HeaderViewHolder extends BaseStudyViewHolder<PlatformResource> {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View rootView) {

        }

        @Override
        public void onPopulateView(int position, CatalogListItem<PlatformResource> listItem) {

        }

    }

    /**
     * Row with no behaviour, for the placeholder layout.
     */
    public static class PlaceholderViewHolder extends BaseStudyViewHolder<PlatformResource> {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View rootView) {

        }

        @Override
        public void onPopulateView(int position, CatalogListItem<PlatformResource> listItem) {

        }

    }

}
