/*
 * Hosts the photo picker screen: a toolbar with an up button above a PhotoPickerFragment built
 * from a PickerConfig. Callers come in through static start helpers that first request
 * WRITE_EXTERNAL_STORAGE via RxPermissions, and they launch for a result only when it is granted.
 * The startWithConfig variants pass a PickerConfig extra. The deprecated ones pass separate extras
 * through PhotoPickerIntent, which onCreate folds into a config. Back navigation closes the screen
 * only once the fragment reports its directory list is gone.
 */
package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.nd.android.sdp.common.photopicker.fragment.PhotoPickerFragment;
import com.nd.android.sdp.common.photopicker.utils.PhotoPickerIntent;
import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * 多图选择器
 * <p>
 * 可定制图片选择的数量，是否可以拍照
 * <p>
 * PhotoPickerFragment主界面实现类
 */
public class PhotoPickerActivity extends CommonBaseCompatActivity {

	/**
	 * Limit used when no count is given, both for the legacy MAX_COUNT extra and for a
	 * PickerConfig whose count is 0.
	 */
	public static final int DEFAULT_MAX_COUNT = 9;

	@Deprecated
	public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
	/**
	 * Result extra key; PreviewActivity returns a PhotoPickerResult under it.
	 */
	public static final String KEY_SELECTED_PHOTOS_V2 = "SELECTED_PHOTOS_V2";

	@Deprecated
	public static final String KEY_IS_ORIGINAL = "IS_ORIGINAL";

	/**
	 * Tag under which the fragment is added, so the same instance can be found again after the
	 * activity is recreated.
	 */
	private static final String TAG_PICKFRAGMENT = "pickFragment";

	/***
	 * config keys
     */
	public static final String EXTRA_KEY_CONFIG = "CONFIG";
	@Deprecated
	public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
	@Deprecated
	public static final String EXTRA_SHOW_VIDEO = "SHOW_VIDEO";
	@Deprecated
	public static final String EXTRA_MAX_COUNT = "MAX_COUNT";


	private PhotoPickerFragment mPickerFragment;

	@Override protected void onCreate(Bundle savedInstanceState) {
        // The image loader is set up before super.onCreate, so that fragments restored during
        // super.onCreate find it ready.
        Utils.initLoader(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_photo_picker);
        initComponent(savedInstanceState);
	}

	private void initComponent(Bundle savedInstanceState) {

		//original Toolbar init
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		setTitle(R.string.picker_images);
		ActionBar actionBar = getSupportActionBar();
		assert actionBar != null;
		actionBar.setDisplayHomeAsUpEnabled(true);

		// On recreation the fragment manager has already restored the fragment, so it is looked up
		// by tag instead of being built again.
		if(savedInstanceState != null){
			//savedInstanceState已经缓存当前的mPickerFragment
			mPickerFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentByTag(TAG_PICKFRAGMENT);
		}else {
			PickerConfig config = (PickerConfig) getIntent().getSerializableExtra(EXTRA_KEY_CONFIG);
			// A missing config extra means a legacy launch. The separate extras are read with
			// camera on, video on, original off and 9 items as defaults, then built into a config.
			if (config == null) {
				boolean showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);//是否显示照相按钮
				boolean isShowVideo = getIntent().getBooleanExtra(EXTRA_SHOW_VIDEO, true);//是否显示视频
				boolean needOriginal = getIntent().getBooleanExtra(KEY_IS_ORIGINAL, false);
				int maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, DEFAULT_MAX_COUNT);//默认最多选择9张图片
                config = new PickerConfig.Builder().setShowCamera(showCamera)
                        .setVideo(isShowVideo)
                        .setNeedOriginal(needOriginal)
                        .setMaxCount(maxCount)
                        .build();
            }
            mPickerFragment = (PhotoPickerFragment) PhotoPickerFragment.newInstance(config);
        }

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, mPickerFragment, TAG_PICKFRAGMENT)
				.commit();
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar up arrow behaves like the back key.
		if (item.getItemId() == android.R.id.home) {
			this.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The deprecated overloads fill in defaults step by step (camera shown, original off, video
	 * shown) until they reach the permission-checked launchers below.
	 */
	@Deprecated public static void start(Context context, int maxCount, int startRequestCode) {
		start(context, maxCount, startRequestCode, true);
	}

	@Deprecated public static void start(Context context, int maxCount, int startRequestCode, boolean showCamera) {
		start(context, maxCount, startRequestCode, showCamera, false);
	}

	@Deprecated public static void start(Context context, int maxCount, int startRequestCode, boolean showCamera,
                             boolean is_original) {
		start(context, maxCount, startRequestCode, showCamera, is_original, true);
	}

	@Deprecated public static void start(@NonNull final Fragment fragment, final int maxCount, final int startRequestCode,
                             final boolean showCamera, final boolean is_original) {
		start(fragment, maxCount, startRequestCode, showCamera, is_original, true);
	}

	@Deprecated public static void start(final Context context, final int maxCount, final int startRequestCode,
                             final boolean showCamera, final boolean is_original, final boolean showVideo) {
		// The launch happens only if the storage permission is granted; a denial does nothing. The
		// context is cast to Activity to start for a result, so it must be an Activity.
		RxPermissions.getInstance(context).request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
			@Override public void call(Boolean o) {
				if (o) {
					PhotoPickerIntent intent = new PhotoPickerIntent(context);
					intent.setPhotoCount(maxCount);
					intent.setShowCamera(showCamera);
					intent.setIsOriginal(is_original);
					intent.setShowVideo(showVideo);
					((Activity) context).startActivityForResult(intent, startRequestCode);
				}
			}
		});
	}

	@Deprecated public static void start(final Fragment fragment, final int maxCount, final int startRequestCode, final boolean showCamera, final boolean is_original, final boolean showVideo) {
		// Same as the Context variant, but the result goes to the fragment's onActivityResult.
		// fragment.getActivity() must be non-null when this runs.
		RxPermissions.getInstance(fragment.getActivity()).request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
			@Override public void call(Boolean o) {
				if (o) {
					PhotoPickerIntent intent = new PhotoPickerIntent(fragment.getActivity());
					intent.setPhotoCount(maxCount);
					intent.setShowCamera(showCamera);
					intent.setIsOriginal(is_original);
					intent.setShowVideo(showVideo);
					fragment.startActivityForResult(intent, startRequestCode);
				}
			}
		});
	}

    /**
     * Config-based launcher: the PickerConfig travels as a Serializable extra under CONFIG, and
     * onCreate uses it as given.
     */
    public static void startWithConfig(@NonNull final Activity activity, final int startRequestCode, @NonNull final PickerConfig config) {
        RxPermissions.getInstance(activity).request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean o) {
                if (o) {
                    Intent intent = new Intent(activity, PhotoPickerActivity.class);
                    intent.putExtra(PhotoPickerActivity.EXTRA_KEY_CONFIG, config);
                    activity.startActivityForResult(intent, startRequestCode);
                }
            }
        });
    }

    /**
     * Fragment form of the config launcher, so the result is delivered to the fragment.
     */
    public static void startWithConfig(@NonNull final Fragment fragment, final int startRequestCode, @NonNull final PickerConfig config) {
        RxPermissions.getInstance(fragment.getActivity()).request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean o) {
                if (o) {
                    Intent intent = new Intent(fragment.getActivity(), PhotoPickerActivity.class);
                    intent.putExtra(PhotoPickerActivity.EXTRA_KEY_CONFIG, config);
                    fragment.startActivityForResult(intent, startRequestCode);
                }
            }
        });
    }

	/**
	 * super.onBackPressed is not called. The press only ends the activity, with RESULT_CANCELED,
	 * when the fragment says its directory view is gone; otherwise nothing happens here.
	 */
	@Override public void onBackPressed() {
		if (mPickerFragment.isDirectoryGone()) {
			//无文件夹可show
            setResult(RESULT_CANCELED, null);
			finish();
        }
	}

}
