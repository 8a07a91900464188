/*
 * Lets callers ask whether a photo is chosen and get all chosen photos.
 */
package com.nd.android.sdp.common.photopicker.event;

import com.nd.android.sdp.common.photopicker.entity.Photo;

import java.util.List;

/**
 * 可选择的照片集合
 */
public interface Selectable {

    boolean isSelected(Photo photo);

    List<Photo> getSelectedPhotos();
}
