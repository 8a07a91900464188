/*
 * Process-wide registry from attribute name to its handler, created lazily on first getInstance.
 * addAttr keys by getAttrName, so a same-named handler replaces the earlier one; unknown names
 * return null.
 */
package com.nd.android.skin.attr;

import java.util.HashMap;
import java.util.Map;

public class AttrFactory {
  private Map<String, SkinAttr> mAttrs = new HashMap<String, SkinAttr>();
  private static AttrFactory mInstance;

  public static AttrFactory getInstance() {
    if (mInstance == null) {
      mInstance = new AttrFactory();
    }
    return mInstance;
  }

  private AttrFactory() {
  }

  public AttrFactory addAttr(SkinAttr attr) {
    mAttrs.put(attr.getAttrName(), attr);
    return this;
  }

  public SkinAttr getSkinAttr(String attrName) {
    return mAttrs.get(attrName);
  }
}
