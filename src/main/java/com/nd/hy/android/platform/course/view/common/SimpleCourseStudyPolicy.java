/*
 * Default study-list policy that gives each ItemType a layout and a matching holder, plus fixed
 * answers for the other policy questions. Those answers are: no data provider, swipe refresh on,
 * every resource openable, no list header, and the fragment manager ignored. Resource rows show
 * title, length, study status and download state. A click on a resource row posts a scroll event
 * first and then either an open or a download event on the EventBus; an active download task is
 * paused directly. Chapter rows show the catalog title, and part rows add a one-based position.
 */
package com.nd.hy.android.platform.course.view.common;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.content.status.ResDownloadStatus;
import com.nd.hy.android.platform.course.view.content.status.ResourceStatusProvider;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.widget.DownloadProgressBar;

public class SimpleCourseStudyPolicy implements ICourseStudyPolicy {

	/**
	 * The default branch covers any constant added later without a case. A null type throws
	 * NullPointerException from the switch itself.
	 */
	@Override
	public int getItemLayoutId(ItemType type) {
		int id;
		switch (type) {
			case CHAPTER:
				id = R.layout.plt_list_item_study_chapter;
				break;
			case PART:
				id = R.layout.plt_list_item_study_part;
				break;
			case RESOURCE:
				id = R.layout.plt_list_item_study_res;
				break;
			case HEADER:
				id = R.layout.plt_list_item_study_header;
				break;
			case PLACEHOLDER:
				id = R.layout.plt_list_item_placeholder;
				break;
			default:
				throw new IllegalArgumentException("error type");
		}

		return id;
	}

	/**
	 * Must stay in step with getItemLayoutId, because each holder looks up view ids that only the
	 * layout for the same type contains.
	 */
	@Override
	public BaseStudyViewHolder getViewHolderFromType(View root, ItemType type) {
		BaseStudyViewHolder holder;
		switch (type) {
			case CHAPTER:
				holder = new ChapterViewHolder(root);
				break;
			case PART:
				holder = new PartViewHolder(root);
				break;
			case RESOURCE:
				holder = new ResourceViewHolder(root);
				break;
			case HEADER:
				holder = new HeaderViewHolder(root);
				break;
			case PLACEHOLDER:
				holder = new PlaceholderViewHolder(root);
				break;
			default:
				throw new IllegalArgumentException("error type");
		}

		return holder;
	}

	@Override
	public BasePlatformDataProvider getPlatformDataProvider() {
		// No provider is supplied by this policy.
		return null;
	}

	@Override
	public boolean isSwipeRefreshEnabled() {
		return true;
	}

	@Override
	public boolean isSupportOpenResource(PlatformResource resource) {
		return true;
	}

	@Override
	public boolean openUnsupportedResource(FragmentActivity activity, PlatformResource resource) {
		// Returning false reports that nothing was launched.
		return false;
	}

	@Override
	public boolean hasListHeader() {
		return false;
	}

	/**
	 * The manager passed in is not kept.
	 */
	@Override
	public void setFragmentManager(FragmentManager fragmentManager) {

	}

	/**
	 * Binds and fills nothing, so its layout shows as inflated.
	 */
	public static class PlaceholderViewHolder extends BaseStudyViewHolder<PlatformResource> {
		public PlaceholderViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void onBindView(View root) {

		}

		@Override
		public void onPopulateView(int position, CatalogListItem<PlatformResource> item) {

		}
	}

	public static class HeaderViewHolder extends BaseStudyViewHolder<PlatformResource> {
		public HeaderViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void onBindView(View root) {

		}

		@Override
		public void onPopulateView(int position, CatalogListItem<PlatformResource> item) {

		}
	}

	/**
	 * Handles clicks on both the whole row and the download label. onClick tells them apart by
	 * view id.
	 */
	public static class ResourceViewHolder extends BaseStudyViewHolder<PlatformResource> implements View.OnClickListener {
		/**
		 * Its tag holds the item last populated, which onClick and onViewDetachedFromWindow read
		 * back.
		 */
		private View mRootView;

		private TextView mTvTitle;
		private TextView mTvCost;
		private ImageView mIvResourceStatus;
		private View mContainerDownload;
		private TextView mTvDownload;
		private DownloadProgressBar mPbDownload;

		/**
		 * Set to the resource of the last row click on this holder.
		 */
		private PlatformResource mSelectedResource;

		public ResourceViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void onBindView(View root) {
			mRootView = root;
			mTvTitle = (TextView) root.findViewById(R.id.tv_catalog_title);
			mContainerDownload = root.findViewById(R.id.rl_catalog_resource_download);
			mPbDownload = (DownloadProgressBar) root.findViewById(R.id.rspb_catalog_resource_progress);
			mTvDownload = (TextView) root.findViewById(R.id.tv_catalog_resource_download);
			mTvCost = (TextView) root.findViewById(R.id.tv_catalog_cost);
			mIvResourceStatus = (ImageView) root.findViewById(R.id.iv_catalog_progress);

			// The row and the download label share this listener.
			root.setOnClickListener(this);
			mTvDownload.setOnClickListener(this);
		}

		@Override
		public void onPopulateView(int position, CatalogListItem<PlatformResource> item) {
			// Stored so that clicks and detach can recover the current item without keeping a
			// separate field.
			mRootView.setTag(item);

			mTvTitle.setText(item.getTitle());
			// With a null type the icon level is left as a previous bind set it. The layout must
			// give tv_catalog_cost a left compound drawable, or index 0 is null.
			if (item.getData().getType() != null) {
				mTvCost.getCompoundDrawables()[0].setLevel(item.getData().getType().getResLevel());
			}
			mTvCost.setText(item.getData().formatLength());
			// getStatus() must be non-null here.
			mIvResourceStatus.setImageLevel(item.getData().getStatus().getResLevel());

			// Looked up for every resource, although only downloadable types use the result.
			ResDownloadStatus downloadStatus = ResourceStatusProvider.INSTANCE.getDownloadStatus(
					item.getData().getType(), item.getData().getResourceId());

			// Documents and videos can be downloaded, and exercises when exercise download is supported.
			if (item.getData().getType() == ResourceType.DOCUMENT
					|| item.getData().getType() == ResourceType.VIDEO
					|| (item.getData().getType() == ResourceType.EXERCISE && DownloadHelper.isSupportExercise())) { // 支持缓存
				mContainerDownload.setVisibility(View.VISIBLE);

				// Each branch sets both the progress bar and the label, because a recycled holder
				// may carry another row's state. Null status shows the not-yet-downloaded icon
				// with no bar.
				if (downloadStatus == null) {
					mPbDownload.setVisibility(View.INVISIBLE);
					mTvDownload.setVisibility(View.VISIBLE);
					mTvDownload.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.ic_resource_download_noyet_selector, 0);
				} else if (downloadStatus.getStatus() == DownloadStatus.STATUS_ERROR) {
					mPbDownload.setVisibility(View.INVISIBLE);
					mTvDownload.setVisibility(View.VISIBLE);
					mTvDownload.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.ic_resource_download_error_selector, 0);
				} else if (downloadStatus.getStatus() == DownloadStatus.STATUS_COMPLETED) {
					mPbDownload.setVisibility(View.INVISIBLE);
					mTvDownload.setVisibility(View.VISIBLE);
					mTvDownload.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.ic_resource_download_finish, 0);
				} else {
					// Any state other than none, error or completed shows the progress bar with
					// the task's percentage.
					mTvDownload.setVisibility(View.VISIBLE);
					mPbDownload.setVisibility(View.VISIBLE);
					mPbDownload.setPerCent(downloadStatus.getProgress());

					if (downloadStatus.getStatus() == DownloadStatus.STATUS_PREPARING
							|| downloadStatus.getStatus() == DownloadStatus.STATUS_DOWNLOADING
							|| downloadStatus.getStatus() == DownloadStatus.STATUS_WAITING) {
						mTvDownload.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.ic_resource_downloading, 0);
					} else {
						mTvDownload.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.ic_resource_download_pause, 0);
					}
				}
			} else {
				// INVISIBLE rather than GONE keeps the space, so rows line up whether or not they
				// can be downloaded.
				mContainerDownload.setVisibility(View.INVISIBLE);
			}

			// getLayoutDirection and setTextAlignment exist only from API 17, so older devices
			// skip the right-to-left alignment.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
					&& AppContextUtil.getContext().getResources().getConfiguration()
					.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
				mTvTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
			}
		}

		@Override
		public CatalogListItem<PlatformResource> onViewDetachedFromWindow() {
			// Null if onPopulateView never ran on this holder.
			CatalogListItem<PlatformResource> item = (CatalogListItem<PlatformResource>) mRootView.getTag();
			return item;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();

			// Nothing happens until the holder has been populated.
			CatalogListItem<PlatformResource> item = (CatalogListItem<PlatformResource>) mRootView.getTag();
			if (item != null) {
				PlatformResource res = item.getData();
				// Posted before either action. getAdapterPosition can be RecyclerView.NO_POSITION
				// (-1) while a layout is pending.
				EventBus.postEvent(BaseStudyViewHolder.EVENT_SCROLL_POSITION, getAdapterPosition());

				if (id == R.id.tv_catalog_resource_download) {
					// With no task, a download is requested. A preparing, downloading or waiting
					// task is paused in place. Any other unfinished task, such as a paused or
					// failed one, is requested again. A completed task gets no action beyond the
					// scroll event.
					DownloadTask task = DownloadHelper.getDownloadTask(res.getType(), res.getResourceId());

					// 未下载直接开始下载
					if (task == null) {
						EventBus.postEvent(EVENT_ON_DOWNLOAD_RESOURCE, res);
					} else if (task.isPreparing() || task.isDownloading() || task.isWaiting()) {
						DownloadManager.getInstance().pause(task.getTaskId());
					} else if (!task.isCompleted()) {
						EventBus.postEvent(EVENT_ON_DOWNLOAD_RESOURCE, res);
					}
				} else { // 点击整个条目
					mSelectedResource = res;
					EventBus.postEvent(EVENT_ON_OPEN_RESOURCE, res);
				}
			}
		}
	}

	/**
	 * Overrides onBindView without calling super, so it must set mTvTitle itself for the inherited
	 * onPopulateView.
	 */
	public static class PartViewHolder extends ChapterViewHolder {
		private TextView mTvPosition;

		public PartViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void onBindView(View root) {
			mTvTitle = (TextView) root.findViewById(R.id.tv_catalog_title);
			mTvPosition = (TextView) root.findViewById(R.id.tv_catalog_position);
		}

		@Override
		public void onPopulateView(int position, CatalogListItem<PlatformCatalog> item) {
			// Sets the title before the position is added.
			super.onPopulateView(position, item);

			PlatformCatalog object = item.getData();
			if (object != null) {
				// The zero-based index is shown one-based: index 0 shows "1".
				mTvPosition.setText(String.valueOf(object.getIndex() + 1));
			}
		}
	}

	public static class ChapterViewHolder extends BaseStudyViewHolder<PlatformCatalog> {
		protected TextView mTvTitle;

		public ChapterViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void onBindView(View root) {
			mTvTitle = (TextView) root.findViewById(R.id.tv_catalog_title);
		}

		@Override
		public void onPopulateView(int position, CatalogListItem<PlatformCatalog> item) {
			PlatformCatalog object = item.getData();
			// With null data the title keeps whatever a previous bind on this recycled holder set.
			if (object != null) {
				mTvTitle.setText(object.getTitle());
			}
		}
	}
}
