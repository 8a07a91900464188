/*
 * Holds the picker options as a Serializable value that can travel in an Intent extra. The Builder
 * writes fields directly and build() returns that same object. The getters fill in defaults for
 * unset values.
 */
package com.nd.android.sdp.common.photopicker;

import android.support.annotation.StringRes;

import java.io.Serializable;
import java.util.ArrayList;

public class PickerConfig implements Serializable {

  /**
   * Video and camera default to on; the other flags default to off.
   */
  private boolean            isVideo           = true;
  private boolean            isOnlyVideo;
  private boolean            mNeedOriginal;
  private int                mMaxCount;
  private int                mDoneTextRes = 0;
  private ArrayList<String> selectImages;
  private boolean            isShowCamera = true;
  private boolean            isSelectImagesOriginal;

  /**
   * A null selection yields a new empty list on each call, so additions to it are not kept in the
   * config.
   */
  public ArrayList<String> getSelectImages () {
    return selectImages == null ? new ArrayList<String>() : selectImages;
  }

  /**
   * A count of 0 (unset) means DEFAULT_MAX_COUNT, 9; any other value, including a negative one, is
   * returned as is.
   */
  public int getMaxCount () {
    return mMaxCount == 0 ? PhotoPickerActivity.DEFAULT_MAX_COUNT : mMaxCount;
  }

  public boolean isSelectImagesOriginal () {
    return isSelectImagesOriginal;
  }

  @StringRes
  public int getDoneTextRes () {
    // An unset text id resolves to picker_done and is stored, so later calls return the stored id.
    if (mDoneTextRes == 0) {
      mDoneTextRes = R.string.picker_done;
    }
    return mDoneTextRes;
  }

  public boolean isOnlyVideo () {
    return isOnlyVideo;
  }

  public boolean isVideo () {
    return isVideo;
  }

  public boolean isNeedOriginal () {
    return mNeedOriginal;
  }

  public boolean isShowCamera () {
    return isShowCamera;
  }

  /**
   * build() hands out the builder's own instance, so setters called after build still change the
   * returned config.
   */
  public static class Builder {
    PickerConfig mPickerConfig;

    public Builder () {
      mPickerConfig = new PickerConfig();
    }

    public Builder setVideo (boolean enable) {
      mPickerConfig.isVideo = enable;
      return this;
    }

    public Builder setOnlyVideo (boolean onlyVideo) {
      mPickerConfig.isOnlyVideo = onlyVideo;
      return this;
    }

    public Builder setMaxCount (int count) {
      mPickerConfig.mMaxCount = count;
      return this;
    }

    public Builder setNeedOriginal (boolean needOriginal) {
      mPickerConfig.mNeedOriginal = needOriginal;
      return this;
    }

    public Builder setShowCamera (boolean show) {
      mPickerConfig.isShowCamera = show;
      return this;
    }

    public Builder setChooseImages (ArrayList<String> selectImages) {
      mPickerConfig.selectImages = selectImages;
      return this;
    }

    public Builder setSelectImagesOriginal (boolean isSelectImagesOriginal) {
      mPickerConfig.isSelectImagesOriginal = isSelectImagesOriginal;
      return this;
    }

    public Builder setDoneTextRes (@StringRes int res) {
      mPickerConfig.mDoneTextRes = res;
      return this;
    }

    public PickerConfig build () {
      return mPickerConfig;
    }
  }
}
