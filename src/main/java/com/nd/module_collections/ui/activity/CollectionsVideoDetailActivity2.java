/*
 * Shows a favorited video through a view built by AttachViewFactory inside the multimedia base
 * layout. getContentView reads the "favorite" extra and creates the AttachVideoView that initData
 * later fills, so it has to run before initData. Every step is gated by isFavoriteAvailable, which
 * needs content, a non-empty video id and a capture. getLayoutParams sizes the view to the
 * capture's width and height. Tapping the view opens a photo-viewer fragment whose video entry
 * carries 480 and 960 thumbnails built from the capture image, plus the content's size and md5.
 */
package com.nd.module_collections.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListener;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.AndroidUtils;
import com.nd.module_collections.ui.utils.ToastUtils;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.module_collections.ui.widget.attachView.AttachVideoView;
import com.nd.module_collections.ui.widget.attachView.AttachViewFactory;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;

public class CollectionsVideoDetailActivity2 extends CollectionsMultiMediaBaseDetailActivity implements com.nd.android.sdp.common.photoviewpager.Callback, OnFinishListener, OnViewCreatedListener {
    private Favorite mFavorite;

	private AttachVideoView mAttachVideoView;
	private PhotoViewPagerFragment mPhotoViewPagerFragment;
	private String mVideoUrl;

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
		// Repeats the availability check so nothing is dereferenced when getContentView returned
		// no view.
		if (!isFavoriteAvailable()) {
			ToastUtils.display(R.string.collections_tips_null);
			return;
		}

		mAttachVideoView.setAttachInfo(mFavorite);
		setTopbarContent(mFavorite.icon, mFavorite.title, mFavorite.create_time);
		// Stored only for the menu's open action; the tap handler resolves its own URL.
		mVideoUrl = ContentService.instance.getDownloadFileUrl(mFavorite.content.video);

	}

	/**
	 * Returns null when the favorite is unusable; otherwise it returns the factory's view cast to
	 * AttachVideoView, which only holds if the factory builds that type for a video favorite.
	 */
	protected View getContentView() {
		mFavorite = getIntent().getParcelableExtra("favorite");
		View view = null;
		if (!isFavoriteAvailable()) {
			return view;
		}
		mAttachVideoView = (AttachVideoView) AttachViewFactory.createAttachView(this, mFavorite, mAttachActionListener);
		return mAttachVideoView;
	}

	@Override
	protected FrameLayout.LayoutParams getLayoutParams() {
		FrameLayout.LayoutParams params = null;
		if (!isFavoriteAvailable()) {
			// The fallback wraps content; both branches use 10dp margins on left, top and right
			// and none at the bottom.
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(AndroidUtils.dip2px(this, 10), AndroidUtils.dip2px(this, 10), AndroidUtils.dip2px(this, 10), 0);
			return params;
		}
		// 设置宽高
		params = new FrameLayout.LayoutParams(mFavorite.content.capture.width, mFavorite.content.capture.height);
		params.setMargins(AndroidUtils.dip2px(this, 10), AndroidUtils.dip2px(this, 10), AndroidUtils.dip2px(this, 10), 0);
		return params;
	}
	
	public boolean isFavoriteAvailable() {
		// Any one missing piece makes the favorite unusable, including a capture that is null even
		// when the video id is present.
		if (mFavorite == null || mFavorite.content == null || TextUtils.isEmpty(mFavorite.content.video) || mFavorite.content.capture == null) {
			return false;
		}
		return true;
	}

	@Override
	protected void optionMenuMore() {
		super.optionMenuMore();
		final CollectionsDetailDialog dialog = new CollectionsDetailDialog(this, R.style.CollectionsCustomDialog, CollectionsDetailDialog.TYPE_VIDEO);
		dialog.show();

		dialog.setOnItemClickLintener(new CollectionsDetailDialog.ItemClickLintener() {
			@Override
			public void refresh() {

			}

			@Override
			public void open() {
				if (dialog != null) {
					dialog.dismiss();
				}
				// Unlike the cover-image variant, open does nothing when no URL was resolved.
				if (!TextUtils.isEmpty(mVideoUrl)) {
					AppFactory.instance().goPage(CollectionsVideoDetailActivity2.this, mVideoUrl);
				}
			}

			@Override
			public void forward() {
				if (dialog != null) {
					dialog.dismiss();
				}
				if (mFavorite == null) {
					Toast.makeText(CollectionsVideoDetailActivity2.this, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
				} else {
					mPresenter.forward(CollectionsVideoDetailActivity2.this, mFavorite);
				}
			}

			@Override
			public void delete() {
				if (dialog != null) {
					dialog.dismiss();
				}
				if (mFavorite == null) {
					Toast.makeText(CollectionsVideoDetailActivity2.this, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
				} else {
					mPresenter.delete(mFavorite);
				}
			}

			@Override
			public void copy() {

			}
		});
	}

	/**
	 * Assigned as a field initializer, so it already exists when getContentView passes it to the
	 * factory.
	 */
	private AttachViewFactory.onAttachActionListener mAttachActionListener = new AttachViewFactory.onAttachActionListener() {

		@Override
		public boolean onAttachItemClick(View v, Favorite favorite) {
			if (mFavorite == null) {
				return false;
			}
			
			String ImageThumbUrl = ContentService.instance.getDownloadPictureUrl(mFavorite.content.capture.image,CsManager.CS_FILE_SIZE.SIZE_480.getSize());
			// Two sizes of the capture image fill the viewer: 480 for the thumbnail and 960 for
			// the large image.
			String ImageOriginal = ContentService.instance.getDownloadPictureUrl(mFavorite.content.capture.image,CsManager.CS_FILE_SIZE.SIZE_960.getSize());
			String videoUrl = ContentService.instance.getDownloadFileUrl(mFavorite.content.video);

			// Size and md5 are passed along with the URLs.
			Info info = VideoInfo.newBuilder().videoUrl(videoUrl).thumb(ImageThumbUrl).bigthumb(ImageOriginal).size(mFavorite.content.size).md5(mFavorite.content.md5).build();

			ArrayList<Info> picInfos = new ArrayList<Info>();

			picInfos.clear();
			picInfos.add(info);
			// v is cast to ImageView, so this only works for an item view of that type.
			mPhotoViewPagerFragment = PhotoViewPagerManager.startView(CollectionsVideoDetailActivity2.this, (ImageView) v, picInfos, 0, CollectionsVideoDetailActivity2.this);
			mPhotoViewPagerFragment.setOnViewCreatedListener(CollectionsVideoDetailActivity2.this);
			mPhotoViewPagerFragment.setOnFinishListener(CollectionsVideoDetailActivity2.this);
			// Always returns false, including after opening the viewer.
			return false;
		}
	};

	@Override
	public ImageView getPreviewView(String url) {
		// Supplies no preview view for any URL.
		return null;
	}
	@Override
	public void onViewCreated(View view) {
	}
	@Override
	public void onFinish() {
	}
}
