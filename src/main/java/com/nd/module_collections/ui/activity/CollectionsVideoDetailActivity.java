/*
 * Shows a favorited video as a cover image with a play button. initData reads the "favorite"
 * intent extra; if there is no video id it shows a toast and stops. Otherwise it fills the top bar
 * with the creation time, resolves the video's download URL, and loads a 480-size picture URL
 * built from the same video id into the cover. The play button opens a photo-viewer fragment
 * holding that one video. The overflow menu lets the user open the URL through AppFactory, forward
 * the favorite, or delete it.
 */
package com.nd.module_collections.ui.activity;

import android.text.TextUtils;
import android.view.View;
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
import com.nd.module_collections.ui.utils.ImageUtils;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;

/**
 * <p>标题: 视频收藏详情页面.</p>
 * <p>描述: 视频收藏详情页面</p>
 */
public class CollectionsVideoDetailActivity extends CollectionsBaseDetailActivity implements View.OnClickListener, com.nd.android.sdp.common.photoviewpager.Callback, OnFinishListener, OnViewCreatedListener {
    public Favorite mFavorite;

    public ImageView mIvVedioCover;
    public ImageView mIbPlayBtn;
	private PhotoViewPagerFragment mPhotoViewPagerFragment;

	/**
	 * Stays null when initData returns early, which turns the play button into a no-op.
	 */
	public String mVideoUrl;

	@Override
	protected void initView() {
		setToolBarTitle(getString(R.string.collections_detail));
		mIvVedioCover = (ImageView) findViewById(R.id.iv_video_cover);
		mIbPlayBtn = (ImageView) findViewById(R.id.ib_video_play_btn);
		// The click handler is set here, before initData has run, so onClick has to allow for a
		// missing URL or favorite.
		mIbPlayBtn.setOnClickListener(this);

	}
	@Override
	protected void initData() {
		mFavorite = getIntent().getParcelableExtra("favorite");
		if (mFavorite == null || mFavorite.content == null || TextUtils.isEmpty(mFavorite.content.video)) {
			Toast.makeText(this, getString(R.string.collectiosns_get_image_failed), Toast.LENGTH_SHORT).show();
			return;
		}
		// This screen shows create_time in the top bar, while the text screen shows update_time.
		setTopbarContent(mFavorite.icon, mFavorite.title, mFavorite.create_time);
		mVideoUrl = ContentService.instance.getDownloadFileUrl(mFavorite.content.video);
		// The cover is requested from the video id itself at the 480 size, not from a separate
		// image id.
		String thumbUri = ContentService.instance.getDownloadPictureUrl(mFavorite.content.video,CsManager.CS_FILE_SIZE.SIZE_480.getSize());
		ImageUtils.displayImage(mIvVedioCover, thumbUri);
	}

	@Override
	protected int setContentViewId() {
		return R.layout.collections_activity_video_detail;
	}
	@Override
	protected void optionMenuMore() {
		// The base class's handler runs before this video menu is built.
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
				// Hands the resolved download URL to AppFactory's page router.
				AppFactory.instance().goPage(CollectionsVideoDetailActivity.this, mVideoUrl);
			}

			@Override
			public void forward() {
				if (dialog != null) {
					dialog.dismiss();
				}
				if (mFavorite == null) {
					Toast.makeText(CollectionsVideoDetailActivity.this, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
				} else {
					mPresenter.forward(CollectionsVideoDetailActivity.this, mFavorite);
				}
			}

			@Override
			public void delete() {
				if (dialog != null) {
					dialog.dismiss();
				}
				if (mFavorite == null) {
					Toast.makeText(CollectionsVideoDetailActivity.this, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
				} else {
					mPresenter.delete(mFavorite);
				}
			}

			@Override
			public void copy() {

			}
		});
	}

	@Override
	protected void onDestroy() {
		// Adds nothing beyond the base teardown.
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Playback needs both a resolved URL and a favorite.
		if (v.getId() == R.id.ib_video_play_btn) {
			if (!TextUtils.isEmpty(mVideoUrl)) {
				if (mFavorite == null) {
					return;
				}

				// The viewer is given the resolved video URL and the cover of mFavorite.
				String ImageThumbUrl = ContentService.instance.getDownloadPictureUrl(mFavorite.content.video, CsManager.CS_FILE_SIZE.SIZE_480.getSize());
				// The large thumbnail reuses the 480-size URL, so the viewer has a single image
				// size to show.
				String ImageOriginal = ImageThumbUrl;
				String videoUrl = mVideoUrl;

				Info info = VideoInfo.newBuilder().videoUrl(videoUrl).thumb(ImageThumbUrl).bigthumb(ImageOriginal).build();

				ArrayList<Info> picInfos = new ArrayList<Info>();

				picInfos.clear();
				// The list holds exactly one entry, which is why index 0 is passed to startView.
				picInfos.add(info);
				// The play button is an ImageView, so the cast holds; this activity is also passed
				// as the viewer's callback.
				mPhotoViewPagerFragment = PhotoViewPagerManager.startView(this, (ImageView) v, picInfos, 0, this);
				mPhotoViewPagerFragment.setOnViewCreatedListener(this);
				mPhotoViewPagerFragment.setOnFinishListener(this);
			}
		}
	}
	@Override
	public ImageView getPreviewView(String url) {
		// Supplies no preview view for any URL.
		return null;
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onViewCreated(View view) {
	}
}
