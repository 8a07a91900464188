package com.nd.android.skin.base;

import com.nd.android.skin.Skin;

/**
 * An activity that owns a page Skin.
 */
public interface SkinActivityImpl {
  Skin getSkin();
}
