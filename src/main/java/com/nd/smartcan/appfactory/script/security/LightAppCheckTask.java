/*
 * Runnable that checks the integrity of a light-app file or directory given by a url, then records
 * the result and broadcasts it. run derives the component, namespace and name from the url and
 * needs both the version json and the component's parsed md5.json before it checks anything. It
 * then checks each js, html or htm file under a directory, stopping at the first failure, or
 * checks the single file. checkSingleFile compares a file's fingerprint with its stored
 * LocalFileMd5BeanOrmDao row. With no row, it verifies md5.json through
 * SecurityUtils.isMd5JsonLegal, compares a full-content MD5 against md5.json and stores the
 * fingerprint. The outcome sets NORMAL or MANIPULATED through AnnounceJsonBeanOrmDao, except that
 * a failed "_new_version_" component has its rows and directory deleted instead, and a
 * "check_action" broadcast is sent.
 */
package com.nd.smartcan.appfactory.script.security;

import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBeanOrmDao;
import com.nd.smartcan.appfactory.script.download.DownloadUtils;
import com.nd.smartcan.appfactory.script.download.dao.LocalFileMd5Bean;
import com.nd.smartcan.appfactory.script.download.dao.LocalFileMd5BeanOrmDao;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.MD5;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 被动校验，仅负责对 dest 文件进行校验
 * 校验时，url必须是完整路径
 */
public class LightAppCheckTask implements Runnable {

    /**
     * Used for the download and root path lookups and for sending the result broadcast.
     */
    private Context mContext;
    private final static String TAG = "LightAppCheckTask";
    private String mUrl;

    /**
     * Set only to true and never reset, so once md5.json passes verification, later files in the
     * same task skip isMd5JsonLegal.
     */
    private boolean mIsMd5JsonLegal = false;
    private static String FILE_HEADER = "file://";
    /**
     * Loaded in run under the real name and passed to isMd5JsonLegal when md5.json is verified.
     */
    private JSONObject mVersionJson;

    /**
     * Parsed md5.json, mapping paths relative to the component root to expected MD5 values;
     * checkMd5ByJsonFile fails every file while it is null.
     */
    private JSONObject mMd5Json;

    public LightAppCheckTask(Context context, String url) {
        mContext = context;
        mUrl = url;
        Logger.w(TAG, "mUrl : " + mUrl);
    }

    @Override
    public void run() {

        // Starts true, so a directory holding no js, html or htm files is reported as legal.
        boolean isLegal = true;

        String component = WebViewUtils.getComponentIdByUrl(mUrl);
        // An unresolvable url ends the task with no status change and no broadcast.
        if(component == null) {
            Logger.e(TAG, "路径无效，无法转换");
        } else {
            String namespace = WebViewUtils.getNameSpaceByComId(component);
            String tempBizName = WebViewUtils.getNameByComId(component);

            // The version json is looked up under the real name, while md5.json and the file rows
            // use the temporary name.
            String realBizName = getRealName(tempBizName);

            mVersionJson = SecurityUtils.getVersionJson(namespace, realBizName);
            if(mVersionJson == null) {
                Logger.e(TAG, "mVersionJson 为null");
            } else {
                mMd5Json = initMd5Json(namespace, tempBizName);
                if(mMd5Json == null) {
                    Logger.e(TAG, "mMd5Json 为null");
                } else {
                    String fileAbsolutePath = mUrl;
                    if(mUrl.startsWith(FILE_HEADER)){
                        fileAbsolutePath = mUrl.substring(FILE_HEADER.length(), mUrl.length());
                    }
                    Logger.w(TAG, "fileAbsolutePath : " + fileAbsolutePath);
                    File file = new File(fileAbsolutePath);//要遍历的路径

                    // A missing path, like a path that is neither file nor directory below, ends
                    // the task without recording or broadcasting anything.
                    if(file.exists()) {
                        if(file.isDirectory()){
                            List<File> subFiles = SecurityUtils.getSubFiles(file);
                            for(File tmpFile :  subFiles){
                                String tmpName = tmpFile.getName();
                                if(needCheck(tmpName)) {
                                    if(!checkSingleFile(namespace, tempBizName, tmpFile.getAbsolutePath())) {
                                        isLegal = false;
                                        break;
                                    }
                                }
                            }
                        } else if(file.isFile()) {
                            if(!checkSingleFile(namespace, tempBizName, fileAbsolutePath)) {
                                isLegal = false;
                            }
                        } else {
                            // error
                            return;
                        }

                        // 只能是更新到 normal 或者 manipulated 哦
                        AnnounceJsonBean announceJsonBean = new AnnounceJsonBean();
                        announceJsonBean.setNamespace(namespace);
                        announceJsonBean.setName(tempBizName);
                        if(isLegal) {
                            announceJsonBean.setVersion_status(AnnounceJsonBean.VERSION_STATUS.NORMAL);
                            // Only a stored manipulated flag is cleared; other statuses and the
                            // stored update time stay as the download and update steps set them.
                            AnnounceJsonBean storedBean = AnnounceJsonBeanOrmDao.getAnnounceJsonBean(namespace, tempBizName);
                            if (storedBean != null && storedBean.getVersion_status() == AnnounceJsonBean.VERSION_STATUS.MANIPULATED) {
                                storedBean.setVersion_status(AnnounceJsonBean.VERSION_STATUS.NORMAL);
                                AnnounceJsonBeanOrmDao.updateVersionStatus(storedBean);
                            }
                        } else {
                            announceJsonBean.setVersion_status(AnnounceJsonBean.VERSION_STATUS.MANIPULATED);
                            // A failed temporary component is removed outright instead of being
                            // marked, and the broadcast below still reports MANIPULATED.
                            if(announceJsonBean.getName().contains("_new_version_")) {
                                // 直接删除数据库表和文件夹，但是不去置 manipulated
                                Logger.w(TAG, "更新包被篡改，直接删除file数据库 和 文件夹，但不去设置数据库为Manipulate");
                                LocalFileMd5BeanOrmDao.deleteByCompId(announceJsonBean.getNamespace(), announceJsonBean.getName());
                                // The root path is derived from the full component id, so the
                                // whole temporary component directory is deleted.
                                String compPath = DownloadUtils.getRootPath(mContext, component);
                                File delFile = new File(compPath);
                                DownloadUtils.deleteDir(delFile);
                            } else {
                                AnnounceJsonBeanOrmDao.updateVersionStatus(announceJsonBean);
                            }
                        }
                        // Sent for legal results, for marked results and for deleted temporary
                        // components alike.
                        sendBroadcast(announceJsonBean, fileAbsolutePath);
                    }
                }
            }
        }
    }


    /**
     * 判断文件是否需要做完整性校验
     * @param tmpName
     * @return
     */
    private boolean needCheck(String tmpName) {
        // Plain suffix test on the file name; for a directory, only files passing it are checked.
        return tmpName.endsWith("js") || tmpName.endsWith("html") || tmpName.endsWith("htm");
    }

    /**
     * 从本地获取md5.json 文件，并转换为JsonObject
     * @param namespace
     * @param tempBizName
     * @return
     */
    private JSONObject initMd5Json(String namespace, String tempBizName) {

        JSONObject json = null;
        // 1，读取本地的md5.json
        String componentPath = DownloadUtils.getRootPath(mContext, ProtocolUtils.getComId(namespace, tempBizName));
        String md5JsonPath = componentPath + File.separator + "md5.json";
        File downloadFile = new File(md5JsonPath);
        if(downloadFile.exists())
        {
            String jsonString = convertJsonToString(downloadFile);
            // An empty file leaves json null, which makes run log that mMd5Json is null and stop.
            if(jsonString != null && jsonString.length() != 0){
                try {
                    json = new JSONObject(jsonString);
                } catch (JSONException e) {
                    Logger.e(TAG, "转换文件内容到JsonObject失败：" + e.getMessage());
                    return null;
                }
            }
        } else {
            Logger.w(TAG, "md5.json 不存在，可能在此期间被发现篡改，遭到删除！");
        }
        return json;
    }


    /**
     *
     * @param namespace  轻应用包名
     * @param tempBizName 轻应用真实名字or临时名字
     * @param fileAbsolutePath 当前文件的 绝对路径
     * @return
     */
    private boolean checkSingleFile(String namespace, String tempBizName, String fileAbsolutePath) {
        // Checks the stored fingerprint first and falls back to md5.json only when the table has
        // no row for the file.
        boolean isLouglyNormal = true;
        // 在数据库中查找
        String dbFileName = getDbFileName(mContext, fileAbsolutePath);
        LocalFileMd5Bean dbBean = LocalFileMd5BeanOrmDao.getSingleFileInfo(namespace, tempBizName, dbFileName);

        if(dbBean != null) {
            String destMd5 = dbBean.getMd5();

            String srcMd5 = SecurityUtils.getFileMd5ByTimeAndSize(fileAbsolutePath);

            if(destMd5 != null) {
                if(!destMd5.equals(srcMd5)){
                    isLouglyNormal = false;
                    Logger.e(TAG, "文件的md5值（最后更新时间+文件大小）和数据库中的不一致: "
                                        + fileAbsolutePath + "srcMd5 = " + srcMd5 + "destMd5 = " + destMd5);
                }
            } else {
                // A stored row without an md5 value counts as a failure rather than falling back
                // to md5.json.
                isLouglyNormal = false;
                Logger.e(TAG, "数据库中不存在该文件： "+ dbBean.getFilename() +"的md5值");
            }
        } else {
            // 数据库中没有记录，依据md5.json校验
            if(mIsMd5JsonLegal) {
                isLouglyNormal = checkAndSaveToDb(namespace, tempBizName, fileAbsolutePath);
            } else {
                // Verification against the version json runs once; a failure is not cached, so
                // each later unrecorded file retries it.
                String componentPath = DownloadUtils.getRootPath(mContext, ProtocolUtils.getComId(namespace, tempBizName));
                if(SecurityUtils.isMd5JsonLegal(componentPath, mVersionJson)) {
                    mIsMd5JsonLegal = true;
                    isLouglyNormal = checkAndSaveToDb(namespace, tempBizName, fileAbsolutePath);
                } else {
                    isLouglyNormal = false;
                    Logger.e(TAG, "Md5.Json 不合法");
                }
            }

        }
        return isLouglyNormal;
    }

    /**
     * 获取某个目标文件的相对路径（相对于下载目录）
     * @param context
     * @param url
     * @return
     */
    private String getDbFileName(Context context, String url)
    {
        String downloadPath =  DownloadUtils.getDownloadPath(context) + File.separator;
        // A path that does not start with the download directory is returned unchanged.
        return url.replace(downloadPath, "");
    }



    private boolean checkAndSaveToDb(String namespace, String tempBizName, String fileAbsolutePath) {
        // 是否需要检验，需要验证转化过的relativePath
        boolean isLegal = true;
        // A path containing "md5.json" is not compared and counts as legal.
        if(!fileAbsolutePath.contains("md5.json")) {
            // 2， 去做md5比对
            // 仅当文件md5和md5.json中的一致时，才存/更新数据库
            boolean isInMd5Json = checkMd5ByJsonFile(namespace, tempBizName, fileAbsolutePath);

            // The fingerprint is stored only after the full-content MD5 matches md5.json, so later
            // checks of this file use the faster stored comparison.
            if(isInMd5Json == true) {
                    // 3， 再由绝对路径得到md5值
                    String customMd5 = SecurityUtils.getFileMd5ByTimeAndSize(fileAbsolutePath);
                    if(customMd5 != null) {
                        // 4, 绝对路径转相对路径更新db
                        String downloadPath =  DownloadUtils.getDownloadPath(mContext) + File.separator;
                        String relativePath = fileAbsolutePath.replace(downloadPath, "");
                        // 需要验证转化过的relativePath
                        if(needCheck(relativePath)) {
                            LocalFileMd5BeanOrmDao.saveFileMd5ToDb(relativePath, customMd5, namespace, tempBizName);
                        }
                    } else {
                        isLegal = false;
                        Logger.e(TAG, "无法根据文件时间+大小取得其md5值： " + fileAbsolutePath);
                    }

            } else {
                isLegal = false;
                Logger.e(TAG, "文件md5值和MD5.json中存储的不一致： " + fileAbsolutePath);
            }
        }
        return isLegal;
    }



    /**
     * "news_new_version_3" splits into ["news", "3"] and yields "news". "news_new_version_" splits
     * into ["news"] because split drops trailing empty strings, so the length test yields null.
     * Names without the marker are returned as they are.
     */
    public String getRealName(String tempName)
    {
        String realName = tempName;
        if(tempName.contains("_new_version_")) {
            String[] realNameList = tempName.split("_new_version_");
            if(realNameList.length > 1) {
                realName = realNameList[0];
            } else {
                realName = null;
            }
        }

        return realName;
    }
    /**
     * 当且仅当 目标文件的md5值 和 Json文件里存的相等，通过检验
     * @param namespace 轻应用包名
     * @param tempBizName 轻应用真实名字or临时名字
     * @param fileAbsolutePath 当前文件的 绝对路径
     * @return
     */
    private boolean checkMd5ByJsonFile(String namespace, String tempBizName, String fileAbsolutePath) {
        boolean isLegal = false;
        if(mMd5Json != null) {
            String srcMd5 = null;
            String componentPath = DownloadUtils.getRootPath(mContext, ProtocolUtils.getComId(namespace, tempBizName));
            String packagePath = componentPath + File.separator;

            // 1，相对路径
            String relativePath = fileAbsolutePath.replace(packagePath, "");
            // 2，由相对路径，在md5.json文件中取出该文件对应的md5值
            String destMd5;
            try {
                // A path missing from md5.json makes getString throw JSONException, so the file
                // fails.
                destMd5 = mMd5Json.getString(relativePath);
            } catch (JSONException e) {
                Logger.e(TAG, "转换Json对象失败，" + e.getMessage());
                return false;
            }

            File srcFile = new File(fileAbsolutePath);
            // Hashes the entire file content with MD5; a path that is not a regular file leaves
            // srcMd5 null and fails.
            if (srcFile.isFile()) {
                byte[] fileBytes = SecurityUtils.getBytes(fileAbsolutePath);
                srcMd5 = MD5.getMD5(fileBytes);
            }

            if(srcMd5 != null) {
               if(srcMd5.equals(destMd5)) {
                   Logger.i(TAG, relativePath + " hit !");
                   isLegal = true;
               } else {
                   Logger.e(TAG, "目标文件的md5值和md5.json中的值不一致: "
                                                                + relativePath + " srcMd5: " + srcMd5 +" destMd5: " + destMd5);
               }
            } else {
                Logger.e(TAG, "目标文件的md5值为空！" + relativePath);
            }
        }
        return isLegal;
    }


    /**
     * json 转 字符串
     *
     * @return
     */
    private String convertJsonToString(File file) {
        String jsonString = null;

        if (file.exists()) {
            try {
                // Lines are joined with no separator. An empty file has no lines, so null is
                // returned rather than an empty string.
                List<String> list = FileUtils.readLines(file);
                for (int i=0; i< list.size(); i++) {
                    if (jsonString == null) {
                        jsonString = list.get(i);
                    } else {
                        jsonString += list.get(i);
                    }
                }
            } catch (IOException e) {
                Logger.e(TAG, "md5.json 转换失败： " + e.getMessage());
                return null;
            }
        }
        else {
            Logger.e(TAG, "该md5.json文件不存在: " + file.getAbsolutePath());
            return null;
        }

        return jsonString;
    }

    /**
     * 结果反馈，面向门户
     * @param announceJsonBean
     * @param filePath
     */
    private void sendBroadcast(AnnounceJsonBean announceJsonBean, String filePath) {
        // The extras carry namespace, name, status text and the checked path so a receiver of
        // "check_action" can tell which component and file were checked.
        Intent intent = new Intent();
        intent.setAction("check_action");

        intent.putExtra("namespace", announceJsonBean.getNamespace());
        intent.putExtra("name", announceJsonBean.getName());
        intent.putExtra("version_status", announceJsonBean.getVersion_status().toString());
        intent.putExtra("filePath", filePath);
        mContext.sendBroadcast(intent);
    }

}
