/*
 * Records one skinnable binding, made of a view, the handler for one attribute, and the resource
 * type and entry name; apply hands them to the handler with whichever SkinContext is current.
 */
package com.nd.android.skin.attr;

import android.view.View;

import com.nd.android.skin.loader.SkinContext;

public class SkinItem {
  protected View mView;
  protected SkinAttr mSkinAttr;
  protected String  mResName;
  protected String  mResType;
  
  public SkinItem(View view,SkinAttr skinAttr,String resType,String resName){
    this.mView  = view;
    mSkinAttr   = skinAttr;
    mResType    = resType;
    mResName    = resName;
  }
  
  public SkinAttr getSkinAttr() {
    return mSkinAttr;
  }

  public void setSkinAttr(SkinAttr skinAttr) {
    this.mSkinAttr = skinAttr;
  }
  public void apply(SkinContext context){
    // The constructor takes the type before the name, while the handler takes the name first.
    mSkinAttr.apply(context, mView, mResName, mResType);
  }
}
