package com.nd.module_cloudalbum.sdk.util;

import com.nd.module_cloudalbum.sdk.CloudalbumHttpCom;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.model.ResultGetPhotoExts;
import com.nd.module_cloudalbum.sdk.model.ResultGetPhotos;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.util.Transmit.TransmitDaoManager;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.utils.Md5;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 操作照片 公共类
 */

public class PhotoOperator {

	public PhotoOperator() {

	}

	/**
	 * Fetches every page by requesting 20 at a time and stopping at the first page shorter than
	 * 20. For example, 45 photos take pages of 20, 20 and 5, which is three requests. For exactly
	 * 40 photos, a third request returns an empty page and ends the loop.
	 */
	public static List<Photo> getPhotoList(String strAlbumId, OrderTypePhotos.PhotosType enumType,
			OrderTypePhotos.OrderType enumOrderType) throws ResourceException {

		List<Photo> listTotalTemp = new ArrayList<Photo>();
		List<Photo> listCurTemp;
		int offset = 0;
		int limit = 20;
		do {
			listCurTemp = getPhotoList(strAlbumId, enumType, enumOrderType, offset, limit);
			listTotalTemp.addAll(listCurTemp);
			offset += limit;
		} while (listCurTemp.size() >= limit);
		return listTotalTemp;
	}

	public static List<Photo> getPhotoList(String strAlbumId, OrderTypePhotos.PhotosType enumType,
			OrderTypePhotos.OrderType enumOrderType, int offset, int limit) throws ResourceException {
		ResultGetPhotos resultGetPhotos = CloudalbumHttpCom.getInstance().getPhotosList(
				strAlbumId, enumType, enumOrderType, offset, limit);
		return resultGetPhotos.getItems();
	}

	/**
	 * Uses the same paging loop as getPhotoList but with a page size of 100, so 250 entries take
	 * pages of 100, 100 and 50.
	 */
	public static List<PhotoExt> getPhotoExtList(String strAlbumId, OrderTypePhotos.PhotosType enumType,
			OrderTypePhotos.OrderType enumOrderType) throws ResourceException {
		List<PhotoExt> listTotalTemp = new ArrayList<PhotoExt>();
		List<PhotoExt> listCurTemp;
		int offset = 0;
		int limit = 100;
		do {
			listCurTemp = getPhotoExtList(strAlbumId, enumType, enumOrderType, offset, limit);
			listTotalTemp.addAll(listCurTemp);
			offset += limit;
		} while (listCurTemp.size() >= limit);
		return listTotalTemp;
	}

	public static List<PhotoExt> getPhotoExtList(String strAlbumId, OrderTypePhotos.PhotosType enumType,
			OrderTypePhotos.OrderType enumOrderType, int offset, int limit) throws ResourceException {
		ResultGetPhotoExts resultGetPhotoExts = CloudalbumHttpCom.getInstance()
				.getPhotoExtsList(strAlbumId, enumType, enumOrderType, offset, limit);
		return resultGetPhotoExts.getItems();
	}

	public static Photo uploadPhoto(String strAlbumId, String strImagePath, String strTitle, String strDescription)
			throws ResourceException, DaoException {
		// Returns null without posting anything when the file is missing or the quick upload gives
		// no dentry. Otherwise it returns whatever the server sends back for the post.
		Photo photo = new Photo();
		photo.setAlbumId(strAlbumId);
		photo.setDescription(strDescription);
		Image image = newInstanceImage(strImagePath);
		if (image == null) {
			return null;
		}
		photo.setImage(image);
		photo.setTitle(strTitle);

        return CloudalbumHttpCom.getInstance().postUploadPhoto(photo);
	}
	
	/**
	 * 上传图片
	 *
	 * @param strAlbumId 相册id
	 * @param strImagePath 图片路径
	 */
    public static Photo normalUploadPhoto(Dentry dentry, String strAlbumId, String strImagePath, String strTitle, String strDescription)
                throws ResourceException, DaoException {
        // Unlike uploadPhoto, this takes a dentry the caller already has, so it does no quick
        // upload and returns null only when the local file does not exist. The image metadata is
        // built the same way as in newInstanceImage.
        Photo photo = new Photo();
        photo.setAlbumId(strAlbumId);
        photo.setDescription(strDescription);
        String src;
        String mime, md5;
        Image image = new Image();
        if (!LocalFileUtil.isExistFile(strImagePath)) {
            return null;
        } else {
            md5 = Md5.getFileMD5(new File(strImagePath));
            // The photo refers to the stored file through a dentry id URI, not through the local
            // path.
            src = "dentry://" + dentry.getDentryId();
            mime = LocalFileUtil.getFileExtensionName(strImagePath);
        }
        image.setMd5(md5);
        image.setSrc(src);
        image.setMime(mime);
        image.setHeight(CommonUtils.getImageHeight(strImagePath));
        image.setWidth(CommonUtils.getImageWidth(strImagePath));
        image.setSize(CommonUtils.getImageSize(strImagePath));
        photo.setImage(image);
        photo.setTitle(strTitle);
        return CloudalbumHttpCom.getInstance().postUploadPhoto(photo);
    }

	/**
	 * 根据本地道路得到需要上传的文件
	 *
	 * @param strImagePath 本地路径
	 */
	public static Image newInstanceImage(String strImagePath) throws DaoException {
		String src;
		String mime, md5;
		Image image = new Image();
		if (!LocalFileUtil.isExistFile(strImagePath)) {
			return null;
		} else {
			// The MD5 lets the content service match a file it already holds. When
			// quickUploadByMd5 gives no dentry, this returns null, and uploadPhoto turns that into
			// a null photo.
			md5 = Md5.getFileMD5(new File(strImagePath));
			Dentry dentry = TransmitDaoManager.quickUploadByMd5(md5, new File(strImagePath).getName());
			if (dentry == null) {
				return null;
			}
			src = "dentry://" + dentry.getDentryId();
			// The mime field is set from the file's extension name.
			mime = LocalFileUtil.getFileExtensionName(strImagePath);
		}
		image.setMd5(md5);
		image.setSrc(src);
		image.setMime(mime);
		image.setHeight(CommonUtils.getImageHeight(strImagePath));
		image.setWidth(CommonUtils.getImageWidth(strImagePath));
		image.setSize(CommonUtils.getImageSize(strImagePath));
		return image;
	}

	/**
	 * 编辑照片标题描述
	 */
	public static Photo editPhoto(Photo photo, String strTitle, String strDesc) throws ResourceException {
		// The passed photo is changed before the PATCH is sent, so the caller's object holds the
		// new title and description even if the request throws.
		photo.setTitle(strTitle);
		photo.setDescription(strDesc);
		return CloudalbumHttpCom.getInstance().patchEditPhoto( photo);
	}

	/**
	 * 获取自拍任务状态
	 */
	public static ResultGetTaskStatus getErpSelfiseTaskStatus() throws ResourceException {
		return CloudalbumHttpCom.getInstance().getErpSelfiesStatus();
	}

}
