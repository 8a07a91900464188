/*
 * Shows a single image full screen through PhotoViewPagerFragment and lets the user send it back,
 * with an optional original flag. At creation the IMAGE_URL extra is resolved into mImgUrl: http
 * addresses stay as they are, and other strings become a file path. When the viewer's layout
 * exists, onViewCreated adds a title bar and a bottom bar. For local files a polling job fills in
 * the file size before the send button appears. Sending returns a PhotoPickerResult under
 * KEY_SELECTED_PHOTOS_V2 with RESULT_OK.
 */
package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.android.sdp.common.photoviewpager.Callback;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListener;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PreviewActivity extends CommonBaseCompatActivity implements View.OnClickListener, Callback , OnFinishListener , OnViewCreatedListener{

	public static final String IMAGE_URL = "image_url";
	private String             mImgUrl;
	private PhotoViewPagerFragment mPhotoViewPagerFragment;
	private Subscription mSubscription;
	private static final String CONTENT_SCHEME = "content";
	/**
	 * Prefix that marks a remote image; such images skip the original-size check.
	 */
	public static final String    PREFIX_HTTP         = "http";

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView, so the inflated layout uses the transparent
		// style.
		setTheme(R.style.Transparent);
		setContentView(R.layout.picker_activity_preview);
		initComponent();
	}

	private void initComponent() {
		Utils.initLoader(getApplicationContext());
		String imgUri = getIntent().getStringExtra(IMAGE_URL);
		// A missing or empty extra stops the activity with a RuntimeException.
		if (TextUtils.isEmpty(imgUri)) {
			throw new RuntimeException("image url is null");
		} else {
            if(imgUri.startsWith("http")){
                //do not check original file
                mImgUrl = imgUri;
                imgUri = mImgUrl;
            }else { //file path
                try {
                    Uri uri = Uri.parse(imgUri);
                    // Content URIs are resolved to a file path through MediaStore, or copied to a
                    // cache file when it gives none; on any other failure the raw string is taken
                    // as the path.
                    mImgUrl = getPathFromUri(uri);
                } catch (Exception e) {
                    mImgUrl = imgUri;
                }
                // The image loader gets a file-scheme URI, while mImgUrl keeps the bare path that
                // is sized and returned to the caller.
                imgUri = ImageDownloader.Scheme.FILE.wrap(mImgUrl);
            }
            ArrayList<Info> picInfos = new ArrayList<Info>();
            // The same URI serves as original, preview and display image, so the viewer holds one
            // entry, shown at index 0.
            PicInfo info = PicInfo.newBuilder().origUrl(imgUri).previewUrl(imgUri).url(imgUri).build();
            picInfos.add(info);
            // The activity is the viewer's callback; its getPreviewView returns null for every
            // URL.
            mPhotoViewPagerFragment = PhotoViewPagerManager.startView(this, null, picInfos, 0, this);
            mPhotoViewPagerFragment.setOnViewCreatedListener(this);
            mPhotoViewPagerFragment.setOnFinishListener(this);
			mPhotoViewPagerFragment.setOnPictureClickListener(this);
		}
	}

	@Override public ImageView getPreviewView(String url) {
		return null;
	}

	@Override public void onViewCreated(View parentView) {
        // Only a RelativeLayout parent gets the title and bottom bars. Any other parent is left
        // unchanged and no send handler is attached.
        if (parentView instanceof RelativeLayout) {
            RelativeLayout layout = (RelativeLayout) parentView;
            //add titleview
            View titleView = LayoutInflater.from(this).inflate(R.layout.picker_override_title
                    , layout, false);
            layout.addView(titleView);
			//add bottomview
			final View bottomView = LayoutInflater.from(this).inflate(R.layout.picker_preview_bottom_view, layout, false);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layout.addView(bottomView, params);

			final CheckBox originalCheckBox = (CheckBox) bottomView.findViewById(R.id.preview_bottom_original);
			final TextView originalFileSizeTv = (TextView) bottomView.findViewById(R.id.preview_bottom_size_tv);
			final ProgressBar bar = (ProgressBar) bottomView.findViewById(R.id.getsize_progress);
			final Button sendBtn = (Button) titleView.findViewById(R.id.bottom_send);
			final ProgressBar btnBar = (ProgressBar) titleView.findViewById(R.id.btn_progress);
			// The send button starts hidden behind a progress bar until the image can be sent.
			btnBar.setVisibility(View.VISIBLE);
			sendBtn.setVisibility(View.GONE);

            // Remote images hide the original option and show the send button at once.
            if(mImgUrl.startsWith(PREFIX_HTTP)){
                //online dont check original file
                originalCheckBox.setVisibility(View.GONE);
                originalFileSizeTv.setVisibility(View.GONE);
                bar.setVisibility(View.GONE);
                sendBtn.setVisibility(View.VISIBLE);
                btnBar.setVisibility(View.GONE);
            }else {
                originalCheckBox.setVisibility(View.VISIBLE);
                originalFileSizeTv.setVisibility(View.VISIBLE);
                //get original file size ,play progressbar loading
                mSubscription = Observable
                        .interval(500, TimeUnit
                                .MILLISECONDS)
                        .map(new Func1<Long, String>() {
                            // Runs every 500 ms on the io scheduler. getOriginalImageSize returns
                            // an empty string until the file exists with a nonzero length, and the
                            // filter below drops those ticks.
                            @Override
							public String call(Long aLong) {
                                return getOriginalImageSize(mImgUrl);
                            }
                        })
                        .filter(new Func1<String, Boolean>() {
                            @Override
							public Boolean call(String s) {
                                return !TextUtils.isEmpty(s);
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe
						(new Action1<String>() {
                             @Override
							 public void call(String s) {
                                 // The first nonempty size is shown, for example "(2.40 MB)". The
                                 // send button then appears and polling stops, so the size is
                                 // computed once.
                                 originalFileSizeTv.setText(String.format("(%s)", s));
								 bar.setVisibility(View.GONE);
								 sendBtn.setVisibility(View.VISIBLE);
								 btnBar.setVisibility(View.GONE);
                                 // mSubscription is assigned when subscribe returns on the main
                                 // thread. This callback also runs on the main thread, after at
                                 // least one tick, so the field is already set.
                                 mSubscription.unsubscribe();
                             }
                         });
            }
			//send
			sendBtn.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Intent intent = new Intent();
                    ArrayList<String> pathList=new ArrayList<String>();
                    pathList.add(mImgUrl);
					// The result carries just mImgUrl, either a file path or an http address,
					// together with the checkbox state.
					PhotoPickerResult result = new PhotoPickerResult(pathList, originalCheckBox.isChecked());
					intent.putExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS_V2, result);
					// The result is set before finish so the caller receives RESULT_OK with the
					// extra.
					setResult(RESULT_OK, intent);
					if (mPhotoViewPagerFragment != null) {
						mPhotoViewPagerFragment.exit();
					}
					finish();
				}
			});
			//back
			ImageView backBtn = (ImageView) titleView.findViewById(R.id.back_iv);
			// Back only asks the viewer to exit. The activity itself closes in onFinish, with no
			// result set.
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					if (mPhotoViewPagerFragment != null) {
						mPhotoViewPagerFragment.exit();
					}
				}
			});

        }
	}

	@Override public void onClick(View v) {

	}

	/**
	 * Clearing the reference makes the send and back handlers skip exit() afterwards.
	 */
	@Override public void onFinish() {
		mPhotoViewPagerFragment = null;
		finish();
	}

	@Override protected void onDestroy() {
		// Stops the size polling if the activity closes before a size was found.
		if (mSubscription != null) {
			mSubscription.unsubscribe();
		}
		super.onDestroy();
	}


    /**
     * Returns a readable size from Formatter, or an empty string when the path is missing or the
     * file is empty. The empty string is what keeps the poll running.
     */
    private String getOriginalImageSize(String photo) {
        String mSize = "";
        final File imageFile = new File(photo);
        if (imageFile.exists() && imageFile.length() > 0) {
            final long size = imageFile.length();
            mSize = Formatter.formatFileSize(this, size);
        }
        return mSize;
    }

	/**
	 * The URI string may be an http address, a content URI or a file path; the result comes back
	 * under requestCode.
	 */
	public static void start(Activity context, String uri, int requestCode) {
		Intent it = new Intent(context, PreviewActivity.class);
		it.putExtra(IMAGE_URL, uri);
		context.startActivityForResult(it, requestCode);
	}

	public static void start(Fragment fragment, String uri, int requestCode) {
		Intent it = new Intent(fragment.getActivity(), PreviewActivity.class);
		it.putExtra(IMAGE_URL, uri);
		fragment.startActivityForResult(it, requestCode);
	}

    /**
     * Uri转Path
     */
    private String getPathFromUri(Uri bmpUri) throws Exception {
        // Content URIs first try the MediaStore DATA column. If that throws or gives an empty
        // path, the stream is copied into a cache file named preview_ plus the current
        // milliseconds, and that file's path is used. Other schemes return the URI's path part,
        // and a null URI gives an empty string.
        String bmpPath = "";
        if (bmpUri != null) {
            if(CONTENT_SCHEME.equals(bmpUri.getScheme())){
                try {
                    bmpPath = getAbsoluteImagePath(bmpUri);
                } catch (Exception e) {
                    bmpPath = null;
                }
                if (TextUtils.isEmpty(bmpPath)) {
                    File file = new File(getCacheDir(), "preview_" + System.currentTimeMillis());
                    FileUtils.copyInputStreamToFile(getContentResolver().openInputStream(bmpUri), file);
                    bmpPath = file.getAbsolutePath();
                }
            }else {
                bmpPath = bmpUri.getPath();
            }
        }
        return bmpPath;
    }

    /**
     * Reads the DATA column of the first row through managedQuery, whose cursor the activity
     * manages. A null cursor or missing column throws here, and getPathFromUri then copies the
     * content instead.
     */
    protected String getAbsoluteImagePath(Uri uri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

}
