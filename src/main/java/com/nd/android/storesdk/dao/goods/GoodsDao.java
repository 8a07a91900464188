/*
 * Queries the goods REST resource: paged summary lists (overall or for one tag), a single item's
 * details, and extra data for a batch of IDs. The list calls put paging and filter values into a
 * map, turn it into a query string with ToolUtils.getParamString, and issue a GET. The batch call
 * POSTs a JSON array instead.
 */
package com.nd.android.storesdk.dao.goods;

import android.text.TextUtils;

import com.nd.android.storesdk.bean.goods.GoodsAdditionList;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryList;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品Dao
 *
 */
public class GoodsDao extends RestDao<GoodsSummaryInfo> {
	@Override
	protected String getResourceUri() {
		return "${baseURL}goods";
	}

	/**
	 * 获取首页商品列表
	 *
	 * @param offset 起始地址
	 * @param size   显示字数
	 * @param filter 字段过滤字段
	 * @return
	 * @throws DaoException
	 */
	public GoodsSummaryList getGoodsSummaryList(long offset, int size, String filter) throws DaoException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", String.valueOf(offset));
		params.put("limit", String.valueOf(size));
		// count is always "true" here, and filter is put into the map even when it is null.
		params.put("count", "true");
		params.put("filter", filter);
		// Ordering is fixed to hot for this list, while the tag variant lets the caller choose it.
		params.put("orderby", "hot");
		StringBuilder resource = new StringBuilder(getResourceUri());
		// With offset 0 and size 20, the URI becomes goods/android? followed by offset=0,
		// limit=20, count=true, filter and orderby=hot.
		resource.append("/android").append("?").append(ToolUtils.getParamString(params));
		return get(resource.toString(), null, GoodsSummaryList.class);
	}

	/**
	 * 获取首页商品列表
	 *
	 * @param offset 起始地址
	 * @param size   要获取的字数
	 * @param filter 字段过滤
	 * @param orderBy 推荐值
	 * @return
	 * @throws DaoException
	 */
	public GoodsSummaryList getGoodsSummaryListByTag(String tagId, long offset, int size, String filter, String orderBy) throws DaoException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", String.valueOf(offset));
		params.put("limit", String.valueOf(size));
		params.put("count", "true");
		params.put("filter", filter);
		// An empty or null orderBy leaves the orderby parameter out entirely.
		if (!TextUtils.isEmpty(orderBy)) {
			params.put("orderby", orderBy);
		}
		StringBuilder resource = new StringBuilder(getResourceUri());
		// tagId goes into the path, not the query, giving goods/android/tag/{tagId}?...
		resource.append("/android/tag/").append(tagId);
		resource.append("?").append(ToolUtils.getParamString(params));
		return get(resource.toString(), null, GoodsSummaryList.class);
	}

	/**
	 * 获取商品详细信息
	 *
	 * @param goodsId 商品ID
	 * @return
	 * @throws DaoException
	 */
	public GoodsDetailInfo getGoodsDetail(String goodsId) throws DaoException {
		StringBuilder resource = new StringBuilder(getResourceUri());
		resource.append("/").append(goodsId);
		return get(resource.toString(), null, GoodsDetailInfo.class);
	}

	/**
	 * 获取商品附加信息列表
	 *
	 * @param idList 商品ID列表
	 * @return
	 * @throws DaoException
	 */
	public GoodsAdditionList getGoodsAdditionList(List<String> idList) throws DaoException {
		StringBuilder resource = new StringBuilder(getResourceUri());
		resource.append("/").append("addition");
		String post = "";
		try {
			// The ID list becomes a JSON array body for goods/addition. Any exception while
			// serializing is printed and leaves the body as an empty string.
			post = JsonUtils.list2jsonStr(idList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return post(resource.toString(), post, null, GoodsAdditionList.class);
	}
}
