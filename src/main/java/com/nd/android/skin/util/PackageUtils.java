/*
 * Finds the package name of an apk file on disk. It first asks the package manager. If that gives
 * no name or throws, it reads the package attribute of the manifest tag inside the apk through an
 * AssetManager it creates and closes itself.
 */
package com.nd.android.skin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Method;

public class PackageUtils {

  /**
   * The package name of an apk file: from the package manager, or else from the manifest inside
   * the apk. Null when neither can be read.
   */
  public static String getPackageName(Context context, String apkPath) {
    try {
      PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
      if (info != null && info.packageName != null) {
        return info.packageName;
      }
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
    // Reached when the archive info or its name is null, or when the call threw.
    return readManifestPackage(apkPath);
  }

  private static String readManifestPackage(String apkPath) {
    XmlResourceParser parser = null;
    AssetManager assetManager = null;
    try {
      assetManager = AssetManager.class.newInstance();
      // addAssetPath is called by reflection; it returns the cookie of the added apk, or 0 when
      // the path can't be added.
      Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
      int cookie = (Integer) addAssetPath.invoke(assetManager, apkPath);
      if (cookie == 0) {
        return null;
      }
      // The cookie selects this apk's own manifest.
      parser = assetManager.openXmlResourceParser(cookie, "AndroidManifest.xml");
      for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
        if (type == XmlPullParser.START_TAG && "manifest".equals(parser.getName())) {
          // The package attribute is read without a namespace from the first manifest start tag.
          return parser.getAttributeValue(null, "package");
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // The parser and the asset manager are closed on every path, including the early returns.
      if (parser != null) {
        parser.close();
      }
      if (assetManager != null) {
        assetManager.close();
      }
    }
    return null;
  }
}
