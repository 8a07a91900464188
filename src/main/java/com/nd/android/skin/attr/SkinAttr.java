/*
 * Base for a handler that reapplies one layout attribute from skin resources. Subclasses report
 * the name they are registered under and compare resType with these constants.
 */
package com.nd.android.skin.attr;

import android.view.View;

import com.nd.android.skin.loader.SkinContext;

public abstract  class SkinAttr{
  protected final static String RES_TYPE_NAME_COLOR = "color";
  protected final static String RES_TYPE_NAME_DRAWABLE = "drawable";
  protected final static String RES_TYPE_NAME_ATTR = "attr";
  protected final static String RES_TYPE_NAME_DIMEN = "dimen";
  
  public SkinAttr(){
    
  }
  public abstract String getAttrName();
  public abstract void apply(SkinContext context, View view, String resName, String resType);
}
