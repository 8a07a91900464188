package com.nd.sdp.android.ranking;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.nd.sdp.android.ranking";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "0.8.2";
  public static final Boolean MY_RANK_FIX = (Boolean)Boolean.valueOf(true);
  public static final int RANKING_ENV = (Integer)1;
  public static final int RANKING_SHOW_TYPE = (Integer)2;
  public static final Boolean RANKING_JUMP_PERSONAL = (Boolean)Boolean.valueOf(true);
  public static final Boolean RANKING_SHOW_HELP_BUTTON = (Boolean)Boolean.valueOf(true);
  public static final Boolean RANKING_SEND_FLOWER = (Boolean)Boolean.valueOf(true);
  public static final Boolean RANKING_SHOW_MY_RANK = (Boolean)Boolean.valueOf(true);
}
