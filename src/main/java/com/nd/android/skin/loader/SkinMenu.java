/*
 * Sets skin drawables as the icons of an options menu's items. The constructor parses the menu
 * resource once into a map from item id to icon entry name and applies it at once. apply can be
 * called again later to fetch each drawable by name from the page's skin context again. After
 * destroy, apply returns without doing anything.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;

import org.xmlpull.v1.XmlPullParser;

/**
 * The icons of a page's options menu: reads which drawable each item of the menu resource uses,
 * and sets the skin's drawable of the same name on the item.
 */
public class SkinMenu {
  private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

  private Menu mMenu;
  private SkinContext mPageContext;
  /** item id -> entry name of its icon drawable */
  private final SparseArray<String> mIcons = new SparseArray<String>();

  public SkinMenu(Context context, SkinContext pageContext, Menu systemMenu, int menuRes) {
    mMenu = systemMenu;
    mPageContext = pageContext;
    readIcons(context, menuRes);
    apply();
  }

  private void readIcons(Context context, int menuRes) {
    XmlResourceParser parser = null;
    try {
      parser = context.getResources().getXml(menuRes);
      for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
        // Only item start tags count, but the loop walks the whole document, so items inside
        // groups and submenus are reached too.
        if (type != XmlPullParser.START_TAG || !"item".equals(parser.getName())) {
          continue;
        }
        int id = parser.getAttributeResourceValue(ANDROID_NS, "id", 0);
        int icon = parser.getAttributeResourceValue(ANDROID_NS, "icon", 0);
        // Both attributes default to 0, so an item without an id or an icon reference is left out
        // and apply never touches it.
        if (id != 0 && icon != 0) {
          mIcons.put(id, context.getResources().getResourceEntryName(icon));
        }
      }
    } catch (Exception e) {
      // A failed parse keeps the items read before the failure.
      e.printStackTrace();
    } finally {
      if (parser != null) {
        parser.close();
      }
    }
  }

  public void apply() {
    if (mMenu == null || mPageContext == null) {
      return;
    }
    for (int i = 0; i < mIcons.size(); i++) {
      MenuItem item = mMenu.findItem(mIcons.keyAt(i));
      // An item no longer in the menu is skipped, and a drawable the context can't find leaves the
      // current icon in place.
      if (item != null) {
        Drawable icon = mPageContext.getDrawable(mIcons.valueAt(i));
        if (icon != null) {
          item.setIcon(icon);
        }
      }
    }
  }

  public void destroy() {
    mMenu = null;
    mPageContext = null;
    mIcons.clear();
  }
}
