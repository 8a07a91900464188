/*
 * Decides whether the default skin is in use and where the custom package path is read from and
 * saved; subclasses supply the storage.
 */
package com.nd.android.skin;

import android.content.Context;
import android.text.TextUtils;

public abstract class SkinConfig {

  /**
   * A marker value, not a file path; Skin.changeSkin turns it into a null path.
   */
  public final static String DEFAULT_SKIN_PATH = "default_skin_path";

  /**
   * 此方法用于指定是否采用默认皮肤，默认情况下：<br>
   * 皮肤包路径为空或为DEFAULT_SKIN_PATH的时候，采用默认皮肤;<br>
   * 如果需要自定义皮肤判断逻辑，则需要重写该方法；
   */
  public boolean isDefaultSkin(Context context) {
    // A null or empty path counts as default; any other value is default only when it equals the
    // marker.
    String path = getCustomSkinPath(context);
    if (!TextUtils.isEmpty(path)) {
      return DEFAULT_SKIN_PATH.equals(path);
    }
    return true;
  }

  /**
   * 获取自定义皮肤包的文件路径；本方法需要重写，以实现自定义皮肤包路径的读取
   * 
   * @return 如果非自定义皮肤，路径应该是默认皮肤包标记路径，即SkinConfig.DEFAULT_SKIN_PATH。<br>
   *         如果是自定义皮肤，返回的是皮肤包的本地路径；<br>
   *         皮肤包存储路径，由用户自己指定，此路径在换肤过程中被使用，同时配合"默认皮肤\自定义皮肤"指定。<br>
   *         注意：是皮肤包的路径，而不是文件夹的路径；
   */
  public abstract String getCustomSkinPath(Context context);

  /**
   * 保存自定义皮肤包的文件路径；本方法需要重写，以实现自定义皮肤包路径的保存
   * 
   * @return 返回保存结果，如果完成保存返回true, 未保存成功返回false
   */
  public abstract boolean saveSkinPath(Context context, String skinPkgPath);
}
