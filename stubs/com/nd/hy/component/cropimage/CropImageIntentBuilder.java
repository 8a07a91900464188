/*
 * Stand-in for the crop component's intent builder (com.nd.hy.component.cropimage), which no
 * registry serves: it builds the intent of uCrop's crop screen (com.yalantis:ucrop), which crops the
 * source picture at the aspect ratio asked for, no larger than the output size when one is given,
 * and writes it to the save address, answering RESULT_OK. uCrop finds no faces: face detection is
 * kept but not acted on.
 */
package com.nd.hy.component.cropimage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;

public class CropImageIntentBuilder {
    private final int mAspectX;
    private final int mAspectY;
    private final int mOutputX;
    private final int mOutputY;
    private final Uri mSaveUri;
    private Uri mSourceImage;
    private boolean mDoFaceDetection = true;

    public CropImageIntentBuilder(int aspectX, int aspectY, int outputX, int outputY, Uri saveUri) {
        mAspectX = aspectX;
        mAspectY = aspectY;
        mOutputX = outputX;
        mOutputY = outputY;
        mSaveUri = saveUri;
    }

    public CropImageIntentBuilder setSourceImage(Uri sourceImage) {
        mSourceImage = sourceImage;
        return this;
    }

    public CropImageIntentBuilder setDoFaceDetection(boolean doFaceDetection) {
        mDoFaceDetection = doFaceDetection;
        return this;
    }

    public Intent getIntent(Context context) {
        UCrop crop = UCrop.of(mSourceImage, mSaveUri);
        if (mAspectX > 0 && mAspectY > 0) {
            crop = crop.withAspectRatio(mAspectX, mAspectY);
        }
        if (mOutputX > 0 && mOutputY > 0) {
            crop = crop.withMaxResultSize(mOutputX, mOutputY);
        }
        return crop.getIntent(context);
    }
}
