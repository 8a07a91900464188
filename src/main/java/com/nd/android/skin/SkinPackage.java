/*
 * Pairs a skin package name with its path in two private fields.
 */
package com.nd.android.skin;

public class SkinPackage {
  private String mName;
  private String mPath;
}
