package com.nd.component;

/**
 * 提供应用签名证书公钥(RSA modulus 的十六进制串)，用于校验安装包未被改动
 */
public interface ICertificate {

    String getPublicKey();
}
