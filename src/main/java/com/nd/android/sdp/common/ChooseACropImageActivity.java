/*
 * Runs a pick-then-crop flow for one image. The static start methods first request
 * WRITE_EXTERNAL_STORAGE and, once it is granted, launch this activity for result. Its extras
 * carry either aspect and output sizes with a face-detection flag, or a ready-made crop intent.
 * onCreate opens PhotoPickerActivity, and onActivityResult takes the picked path and starts the
 * crop. When the crop returns OK, the activity sends back the cropped file path and the original
 * path. mSaveUri and mOriginalPath carry state between the two results and are saved across
 * recreation.
 */
package com.nd.android.sdp.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.hy.component.cropimage.CropImageIntentBuilder;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.functions.Action1;

public class ChooseACropImageActivity extends Activity {
    /**
     * Request codes that tell the picker result apart from the crop result in onActivityResult.
     */
    public static final int CHOOSE_REQUEST_CODE = 101;
    public static final int CROP_REQUEST_CODE = 102;

    /**
     * Key for mSaveUri in the saved instance state.
     */
    public static final String SAVE_URI = "saveUri";
    public static final String FACEDETECTION = "FACEDETECTION";
    /**
     * Extra keys for the crop sizes; -1 in each means not given.
     */
    private static final String ASPECT_X = "aspectX";
    private static final String ASPECT_Y = "aspectY";
    private static final String OUTPUT_X = "outputX";
    private static final String OUTPUT_Y = "outputY";
    /**
     * Result extra keys returned to the caller on success.
     */
    public static final String CROP_IMAGE_PATH = "crop_image_path";
    public static final String IMAGE_ORIGINAL_PATH = "originalPath";
    /**
     * Extra key for a caller-built crop Intent; when present it replaces the size extras.
     */
    public static final String CROP_IMAGE_INTENT = "cropImageIntent";

    /**
     * Where the cropped image is written, taken from the caller's crop intent or from
     * Utils.getSaveUri, and read once the crop returns.
     */
    private Uri mSaveUri;
    /**
     * Path of the first picked image, returned alongside the crop path.
     */
    private String mOriginalPath;
    /**
     * Launch extras; null when the starting intent carried none.
     */
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Transparent);
        mBundle = this.getIntent().getExtras();
        // The picker is opened only on first creation; after recreation savedInstanceState is
        // non-null, so it is not opened a second time.
        if (savedInstanceState == null) {
            // One still image, camera allowed, no original-size option.
            PickerConfig config = new PickerConfig.Builder()
                    .setMaxCount(1)
                    .setNeedOriginal(false)
                    .setShowCamera(true)
                    .setDoneTextRes(R.string.picker_yes)
                    .setVideo(false)
                    .build();
            PhotoPickerActivity.startWithConfig(this, CHOOSE_REQUEST_CODE, config);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 错误处理
        if (resultCode != Activity.RESULT_OK) {
            this.finish();
            return;
        }

        // 照片选取
        if (requestCode == CHOOSE_REQUEST_CODE) {
            // The picker returns its selection under the SELECTED_PHOTOS_V2 extra.
            PhotoPickerResult pickerResult = data.getParcelableExtra("SELECTED_PHOTOS_V2");
            // An empty selection shows a toast and ends the flow.
            if (pickerResult.getPathList().isEmpty()) {
                Toast.makeText(this, R.string.picker_getimage_failed, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            mOriginalPath = pickerResult.getPathList().get(0);
            // -1 marks a size not given; Bundle.getInt below yields 0, not -1, for a missing key,
            // so -1 survives only when there are no extras.
            int aspectXValue = -1;
            int aspectYValue = -1;
            int outputXValue = -1;
            int outputYValue = -1;
            // The picked path becomes a file URI used as the crop source in both branches.
            Uri cropOriginalImageUri = Uri.fromFile(new File(mOriginalPath));
            // 参数
            if (mBundle != null) {
                // A caller-supplied crop intent wins: it gets the picked image as data, its
                // EXTRA_OUTPUT becomes mSaveUri so the crop result can report that path, and the
                // size extras are skipped.
                Intent cropImageIntent = mBundle.getParcelable(CROP_IMAGE_INTENT);
                if (cropImageIntent != null) {
                    cropImageIntent.setDataAndType(cropOriginalImageUri, "image/*");
                    mSaveUri = (Uri) cropImageIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    startActivityForResult(cropImageIntent, CROP_REQUEST_CODE);
                    return;
                }
                aspectXValue = mBundle.getInt(ASPECT_X);
                aspectYValue = mBundle.getInt(ASPECT_Y);
                outputXValue = mBundle.getInt(OUTPUT_X);
                outputYValue = mBundle.getInt(OUTPUT_Y);
            }

            // When no save URI can be made, no crop is started and the activity finishes.
            mSaveUri = Utils.getSaveUri(this);
            if (mSaveUri != null) {
                CropImageIntentBuilder cropImageIntent = null;
                // Only the X values are tested. start(activity, code, 3, 2) stores output -1, so
                // the second branch builds a 3:2 crop with output 0, 0. When both sizes are given,
                // all four values are used; with none, a 1:1 crop is used.
                if (aspectXValue != -1 && outputXValue != -1) {
                    cropImageIntent = new CropImageIntentBuilder(aspectXValue, aspectYValue, outputXValue, outputYValue, mSaveUri);
                } else if (aspectXValue != -1) {
                    cropImageIntent = new CropImageIntentBuilder(aspectXValue, aspectYValue, 0, 0, mSaveUri);
                } else {
                    cropImageIntent = new CropImageIntentBuilder(1, 1, 0, 0, mSaveUri);
                }
                cropImageIntent.setSourceImage(cropOriginalImageUri);
                // Face detection comes from the extras; the overloads without that argument pass
                // true.
                cropImageIntent.setDoFaceDetection(mBundle.getBoolean(FACEDETECTION));
                startActivityForResult(cropImageIntent.getIntent(this), CROP_REQUEST_CODE);
            } else {
                finish();
            }
        }
        // 照片裁剪
        else if (requestCode == CROP_REQUEST_CODE) {
            // Crop succeeded: return the crop file path from mSaveUri and the picked original
            // path, then finish.
            Intent intent = new Intent();
            intent.putExtra(CROP_IMAGE_PATH, mSaveUri.getPath());
            intent.putExtra(IMAGE_ORIGINAL_PATH, mOriginalPath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The crop branch needs both values, so they are kept in case the activity is recreated
        // while the picker or crop is in front.
        outState.putParcelable(SAVE_URI, mSaveUri);
        outState.putString(IMAGE_ORIGINAL_PATH, mOriginalPath);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putParcelable(SAVE_URI, mSaveUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the two values the crop-result branch reads.
        mSaveUri = savedInstanceState.getParcelable(SAVE_URI);
        mOriginalPath = savedInstanceState.getString(IMAGE_ORIGINAL_PATH);
    }

    /** 开启图片选择界面 */
    public static void start(Activity activity, int requestCode) {
        // Convenience overloads fill omitted sizes with -1 and face detection with true, then
        // defer to the seven-argument Activity or Fragment form.
        start(activity, requestCode, -1, -1, -1, -1, true);
    }

    /** 开启图片选择界面 */
    public static void start(Activity activity, int requestCode, boolean faceDetection) {
        start(activity, requestCode, -1, -1, -1, -1, faceDetection);
    }

    /** 开启图片选择界面 */
    public static void start(Activity activity, int requestCode, int aspectXValue, int aspectYValue) {
        start(activity, requestCode, aspectXValue, aspectYValue, -1, -1, true);
    }

    /** 开启图片选择界面 */
    public static void start(Activity activity, int requestCode, int aspectXValue, int aspectYValue,
            boolean faceDetection) {
        start(activity, requestCode, aspectXValue, aspectYValue, -1, -1, faceDetection);
    }

    /** 开启图片选择界面 */
    public static void start(Fragment fragment, int requestCode) {
        start(fragment, requestCode, -1, -1, -1, -1, true);
    }

    /** 开启图片选择界面 */
    public static void start(Fragment fragment, int requestCode, boolean faceDetection) {
        start(fragment, requestCode, -1, -1, -1, -1, faceDetection);
    }

    /** 开启图片选择界面 */
    public static void start(Fragment fragment, int requestCode, int aspectXValue, int aspectYValue) {
        start(fragment, requestCode, aspectXValue, aspectYValue, -1, -1, true);
    }

    /** 开启图片选择界面 */
    public static void start(Fragment fragment, final int requestCode, final int aspectXValue, final int aspectYValue,
            boolean faceDetection) {
        start(fragment, requestCode, aspectXValue, aspectYValue, -1, -1, faceDetection);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static void start(Activity activity, int requestCode, int aspectXValue, int aspectYValue, int outputXValue,
            int outputYValue, boolean faceDetection) {
        // Arguments are copied to finals so the anonymous Action1 below can capture them.
        final int requestCode_final = requestCode;
        final int aspectXValue_final = aspectXValue;
        final int aspectYValue_final = aspectYValue;
        final int outputXValue_final = outputXValue;
        final int outputYValue_final = outputYValue;
        final boolean faceDetection_final = faceDetection;
        final Activity activity_final = activity;
        // The activity is launched only if the user grants WRITE_EXTERNAL_STORAGE; on denial
        // nothing starts and the caller receives no result.
        RxPermissions.getInstance(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                startActivityIfGranted(granted);
            }

            public void startActivityIfGranted(Boolean granted) {
                if (granted) {
                    Intent intent = new Intent(activity_final, ChooseACropImageActivity.class);
                    Bundle params = new Bundle();
                    params.putInt(ASPECT_X, aspectXValue_final);
                    params.putInt(ASPECT_Y, aspectYValue_final);
                    params.putInt(OUTPUT_X, outputXValue_final);
                    params.putInt(OUTPUT_Y, outputYValue_final);
                    params.putBoolean(FACEDETECTION, faceDetection_final);
                    intent.putExtras(params);
                    activity_final.startActivityForResult(intent, requestCode_final);
                }
            }
        });
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static void start(Fragment fragment, int requestCode, int aspectXValue, int aspectYValue, int outputXValue,
            int outputYValue, boolean faceDetection) {
        final int requestCode_final = requestCode;
        final int aspectXValue_final = aspectXValue;
        final int aspectYValue_final = aspectYValue;
        final int outputXValue_final = outputXValue;
        final int outputYValue_final = outputYValue;
        final boolean faceDetection_final = faceDetection;
        final Fragment fragment_final = fragment;
        // Permission is asked through the fragment's activity, but the launch uses
        // fragment.startActivityForResult so the result is delivered to the fragment.
        RxPermissions.getInstance(fragment.getActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                startActivityIfGranted(granted);
            }

            public void startActivityIfGranted(Boolean granted) {
                if (granted) {
                    Intent intent = new Intent(fragment_final.getActivity(), ChooseACropImageActivity.class);
                    Bundle params = new Bundle();
                    params.putInt(ASPECT_X, aspectXValue_final);
                    params.putInt(ASPECT_Y, aspectYValue_final);
                    params.putInt(OUTPUT_X, outputXValue_final);
                    params.putInt(OUTPUT_Y, outputYValue_final);
                    params.putBoolean(FACEDETECTION, faceDetection_final);
                    intent.putExtras(params);
                    fragment_final.startActivityForResult(intent, requestCode_final);
                }
            }
        });
    }

    /**
     * Passes the caller's crop intent instead of sizes, so onActivityResult takes the crop-intent
     * branch, and the returned crop path is that intent's MediaStore.EXTRA_OUTPUT value. The
     * launch happens only when storage permission is granted.
     */
    public static void startWithCropIntent(Activity activity, int requestCode, Intent cropIntent) {
        final int requestCode_final = requestCode;
        final Intent cropIntent_final = cropIntent;
        final Activity activity_final = activity;
        RxPermissions.getInstance(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                startActivityIfGranted(granted);
            }

            public void startActivityIfGranted(Boolean granted) {
                if (granted) {
                    Intent intent = new Intent(activity_final, ChooseACropImageActivity.class);
                    Bundle params = new Bundle();
                    params.putParcelable(CROP_IMAGE_INTENT, cropIntent_final);
                    intent.putExtras(params);
                    activity_final.startActivityForResult(intent, requestCode_final);
                }
            }
        });
    }

}
