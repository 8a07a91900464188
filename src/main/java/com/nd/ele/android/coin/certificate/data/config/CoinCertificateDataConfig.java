/*
 * Holds the service base URL in a process-wide instance, which is built through the nested Builder
 * and published with setInstance. The API module reads getInstance when it creates its REST
 * client, so setInstance must be called first; until then getInstance returns null.
 */
package com.nd.ele.android.coin.certificate.data.config;

import com.nd.hy.android.commons.util.Ln;

/**
 * CoinCertificate Data配置信息
 */
public class CoinCertificateDataConfig {
  private String mBaseUrl;

  private static CoinCertificateDataConfig sInstance;

  public static void setInstance(CoinCertificateDataConfig instance) {
    // A null argument is logged and ignored, and any earlier instance stays in place.
    if (instance != null) {
      sInstance = instance;
      Ln.d(sInstance.toString());
    } else {
      Ln.e("ExamPlatform instance is null. it must not null");
    }
  }

  public static CoinCertificateDataConfig getInstance() {
    return sInstance;
  }

  public String getBaseUrl() {
    return mBaseUrl;
  }

  @Override public String toString() {
    return "CoinCertificateDataConfig{" + "mBaseUrl='" + mBaseUrl + '\'' + '}';
  }

  public static class Builder {
    private String mBaseUrl;

    /**
     * Copies the builder state into a fresh config; the config has no setter of its own, so its
     * URL is fixed after build.
     */
    private void apply(CoinCertificateDataConfig platform) {
      platform.mBaseUrl = mBaseUrl;
    }

    /**
     * 配置服务地址
     */
    public Builder setBaseUrl(String baseUrl) {
      this.mBaseUrl = baseUrl;
      return this;
    }

    public CoinCertificateDataConfig build() {
      CoinCertificateDataConfig dataConfig = new CoinCertificateDataConfig();
      apply(dataConfig);
      return dataConfig;
    }
  }
}
