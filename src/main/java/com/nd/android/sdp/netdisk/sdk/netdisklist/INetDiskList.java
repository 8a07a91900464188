package com.nd.android.sdp.netdisk.sdk.netdisklist;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDishkCapcity;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.UUID;

public interface INetDiskList {

    /**
     * Sentinel page size; a value of -1 here stands for "no size limit" rather than a count, so it
     * must never be used as an array length or loop bound.
     */
    public static final int ALL_SIZE =-1;

    //按更新时间之后
    public static final String UPDATEAT_GT ="updateAt gt ";

    //按更新时间之前
    public static final String UPDATEAT_LT ="updateAt lt ";

    //按更新时间降序
    public static final String UPDATEAT_DESC ="updateAt desc";

    //按更新时间升序
    public  static final String UPDATEAT_ASC ="updateAt asc";

    /**
     * Returns the used and total storage for the given service, wrapped in a NetDishkCapcity.
     */
    public NetDishkCapcity getCapcitySize(UUID serviceID) throws DaoException;

    /**
     * 获取根目录结点
     */
    public NetDiskDentry getRootDentryNet() throws DaoException;

    /**
     * 从本地数据库获取根目录结点。
     */
    public NetDiskDentry getRootDentryLocal() throws DaoException;

    /**
     * 根据fid获取目录结点的详细信息。
     * @param fileId
     * @return 目录结点
     */
    public NetDiskDentry getDentryNet(UUID fileId) throws DaoException;

    /**
     * 根据fid获取目录结点的详细信息。从网盘本地数据库中获取
     * @param fileId
     * @return 目录结点
     */
    public NetDiskDentry getDentryLocal(UUID fileId);

    /**
     * 根据文件ID, name查询
     *
     * @param id         文件ID
     * @param strName    按照name进行模糊匹配 可填空。
     * @param updateAt   更新时间 用来进行分页，可填空;规则； updateAt gt time表示为查询updateAt大于time的数据
     * @param nSize      分页大小 表示返回多少数据。可填空
     * @param strOb      popertyName asc 可填空 升序、降序功能
     * @return Dentry列表
     */
    public List<NetDiskDentry> getListNet(UUID id,String strName, String updateAt, int nSize, String strOb) throws DaoException;

    /**
     * 获取目录的下一级全部内容
     *
     * @param id         文件ID
     * @param strOb   popertyName asc 可填空 升序、降序功能
     * @return  列表
     */
    public List<NetDiskDentry> getAllNextLevelListFromDentryNet(UUID id,String strOb) throws DaoException;

    /**
     * 获取目录的下一级全部内容
     * @param strOb   popertyName asc 可填空 升序、降序功能
     * @return 目录下的全部列表
     */
    public List<NetDiskDentry> getAllNextLevelListFromDentryLocal(UUID parentfileId,String strOb);

    /**
     * 在指定位置添加目录
     * @param fileId 指定位置的fid
     * @param name 文件夹名字
     */
    public NetDiskDentry addNewDentry(UUID fileId,String name,String strcode) throws DaoException;


    /**
     * 文件重命名。
     * @param fileId
     * @param name 新名字
     * @throws DaoException
     */
    public NetDiskDentry renameDentry(UUID fileId,String name) throws DaoException;


    /**
     * 删除指定文件夹 或者 文件    彻底删除
     * @param fileid
     * @throws DaoException
     */
    public void delete(UUID fileid) throws DaoException;

    /**
     * 移动文件
     * @param strFromServiceId
     * @param strTOServiceId
     * @param strFidList
     * @throws DaoException
     */
    public void move(final UUID strFromServiceId, final UUID strTOServiceId, final List<UUID> strFidList) throws DaoException;


    /**
     * 退出登录，清除数据
     */
    public void logOut();

    /**
     * 登录数据库
     */
    public void logIn();

    /**
     * Creates an entry under the given parent from a name and content hash, without sending the
     * file body.
     */
    public NetDiskDentry quickUpload(String name,String Md5, NetDiskDentry parentid) throws DaoException;
}
