package com.nd.smartcan.appfactory.script.security;

import android.content.Context;

/**
 *
 * 该接口主要用于轻应用  主动   检查文件的完整性
 * 为门户提供接口
 *
 */
public interface ILightAppClient {

    // 下载东西，获取announce.json 以及其 指向的文件， 依次校验完整性
    public void downloadLightApp(Context context, String url);

    // 前置条件： md5.json 已经验签并导入数据库。
    // 门户拿url ，调这个
    public void checkLightAppUpdate(Context context, String url);

    /**
     * 检查所有的文件
     * @param context
     * @param url  --- 可以是整个包的根 url， 也可以是单独的一个文件的  url
     */
    void checkLightAppSecurity(Context context, String url);

    /**
     * 检查轻应用的版本,更新新版本标志
     * @param context
     */
    void checkAppWhenInit(Context context);


}
