package com.nd.hy.android.elearning.compulsory.initial;

/**
 * 平台接口
 */
public interface IPlatform {


  /**
   * 强制学习基础服务接网关URL前缀
   * @return
   */
  public String getBaseUrl();

  /**
   * Elearning网关URL前缀
   */
  public String getEleBaseUrl();

}
