/*
 * Reads praise lists for a photo and posts praises, all through the CloudalbumHttpCom singleton.
 * The unpaged getPraiseList loops over pages of 20 until a short page comes back.
 * getPraiseListWithNum returns the raw result object for a single page, so callers get its other
 * fields along with the items.
 */
package com.nd.module_cloudalbum.sdk.util.Transmit;

import com.nd.module_cloudalbum.sdk.CloudalbumHttpCom;
import com.nd.module_cloudalbum.sdk.bean.Praise;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;

/**
 * 点赞公共类
 */

public class PraiseOperator {

	public PraiseOperator() {

	}

	/**
	 * 点赞列表
	 *
	 * @param strPhotoId         照片id
	 */
	public static ArrayList<Praise> getPraiseList(String strPhotoId) throws ResourceException {
		ArrayList<Praise> listTotalTemp = new ArrayList<Praise>();
		ArrayList<Praise> listCurTemp;
		int offset = 0;
		int limit = 20;
		// For example, 25 praises take a page of 20 and then a page of 5, and the short page stops
		// the loop.
		do {
			listCurTemp = getPraiseList(strPhotoId, offset, limit);
			listTotalTemp.addAll(listCurTemp);
			offset += limit;
		} while (listCurTemp.size() >= limit);
		return listTotalTemp;
	}

    /**
     * Returns only the first page of at most 20 praises, not the whole list.
     */
    public static ResultGetPraise getPraiseListWithNum(String strPhotoId) throws ResourceException {
        int offset = 0;
        int limit = 20;
        return getPraiseListWithNum(strPhotoId, offset, limit);
    }

    /**
	 * 分页点赞列表
	 *
	 * @param strPhotoId         照片id
	 */
	public static ArrayList<Praise> getPraiseList(String strPhotoId, int offset, int limit)
			throws ResourceException {
		ResultGetPraise resultGetPraise = CloudalbumHttpCom.getInstance().getPraiseList(strPhotoId, offset, limit);
		return resultGetPraise.getItems();
	}

    /**
     * 分页点赞列表
     *
     * @throws ResourceException
     */
    public static ResultGetPraise getPraiseListWithNum(String strPhotoId, int offset, int limit) throws ResourceException {
        ResultGetPraise resultGetPraise = CloudalbumHttpCom.getInstance().getPraiseList(strPhotoId, offset, limit);
        return resultGetPraise;
    }

	/**
	 * 添加点赞
	 *
	 * @param strPhotoId       照片id
	 * @param mPraise          点赞（原态照片）
	 */
	public static boolean postPraise(String strPhotoId, PraiseAction mPraise) throws ResourceException {
		// Returns true whenever the call does not throw, so a failure shows up only as a
		// ResourceException.
		CloudalbumHttpCom.getInstance().postPraise(strPhotoId, mPraise);
		return true;
	}

}
