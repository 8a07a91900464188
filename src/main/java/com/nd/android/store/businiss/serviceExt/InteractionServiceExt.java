/*
 * Store-side wrapper over the CmtIrtServiceFactory comment and interaction services for goods
 * reviews, always using biz type "SHOP". commentOrder posts a like or dislike review with goods
 * details packed into JSON. The list methods fetch pages of comments and pass them through
 * extendCommentList. That method resolves each author's display name through UCManager or the
 * guest DAO and pulls the goods attribute out of the stored JSON. getObjectLevelCounter reads the
 * like and dislike counts back with the same level keys the list queries filter on.
 */
package com.nd.android.store.businiss.serviceExt;

import android.text.TextUtils;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectLevelCounter;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectLevelCounterList;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectLevelCounterMap;
import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfo;
import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfoList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.android.pagesdk.dao.GuestUserDao;
import com.nd.android.store.businiss.bean.ObjectLevelCounter;
import com.nd.android.store.businiss.bean.StoreCommentExt;
import com.nd.android.storesdk.bean.order.OrderPriceInfo;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.LogUtil;

/**
 * 商城商品的数量统计
 */
public class InteractionServiceExt {
    /**
     * Level keys passed as filters to the counter and comment-list services, and matched against
     * the keys returned in counter results.
     */
    private static final String KEY_LIKE = "OWL1_5";
    private static final String KEY_DISLIKE = "OWL1_1";

    /**
     * Level values sent when posting a review: a like posts 5 and a dislike posts 1.
     */
    public static final int LEVEL_LIKE = 5;
    public static final int LEVEL_DISLIKE = 1;

    // 商品名称字段
    private static final String KEY_GOODS_NAME = "goods_name";
    // 商品图片
    private static final String KEY_GOODS_THUMBNAIL = "thumbnail";
    // 商品属性
    private static final String KEY_ATTRS = "goods_attribute";
    // 商品价格
    private static final String KEY_GOODS_PRICE = "price";


    /**
     *  进行评论
     * @param goodsId 商品id
     * @param orderId 订单id
     * @param goodsName 商品名称
     * @param goodsImgUrl 商品图片
     * @param goodsAttr 商品属性
     * @param goodsPriceList 商品价格信息
     * @param isLike 点赞和踩
     * @param content 商品评论
     * @param isAnonym 是否匿名
     */
    public CmtIrtInterAction commentOrder (String goodsId, String orderId, String goodsName, String goodsImgUrl, String goodsAttr, List<OrderPriceInfo> goodsPriceList,boolean isLike, String content, boolean isAnonym) throws DaoException {
        // The goods id is the commented object and the order id is its reference id. Biz type
        // "SHOP" and object type "OBJECT" must match the values used by getObjectLevelCounter.
        CmtIrtPostInterAction postInterAction = new CmtIrtPostInterAction();
        postInterAction.setObjectId(goodsId);
        postInterAction.setBizType("SHOP");
        postInterAction.setObjectType("OBJECT");
        postInterAction.setObjRefId(orderId);
        postInterAction.setLevel(isLike ? LEVEL_LIKE : LEVEL_DISLIKE);

        CmtIrtComment comment = new CmtIrtComment();
        // The anonymity flag is stored as an int, 1 or 0, and extendCommentList later skips the
        // author-name lookup for anonymous comments.
        comment.setAnonym(isAnonym ? 1 : 0);
        comment.setContent(content);

        // 额外信息
        Map<String, Object> addtionMap = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(goodsName)) {
            addtionMap.put(KEY_GOODS_NAME, goodsName);
        }
        if (!TextUtils.isEmpty(goodsImgUrl)) {
            addtionMap.put(KEY_GOODS_THUMBNAIL, goodsImgUrl);
        }
        if (!TextUtils.isEmpty(goodsAttr)) {
            addtionMap.put(KEY_ATTRS, goodsAttr);
        }
        if (goodsPriceList != null && !goodsPriceList.isEmpty()) {
            addtionMap.put(KEY_GOODS_PRICE, goodsPriceList);
        }
        // With no goods details, the comment is posted without any addition. If JSON conversion
        // throws, the error is printed and the comment is still posted without an addition.
        if (addtionMap.size() > 0) {
            try {
                String jsonAdditon = JsonUtils.map2jsonStr(addtionMap);
                comment.setAddition(jsonAdditon);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        postInterAction.setComment(comment);

        // Review text and level go out in one likeObject call; a DaoException from the service
        // propagates to the caller.
        return CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().likeObject(postInterAction);
    }

    /**
     *  获取所有的评论星级统计
     *
     * @param goodsId 商品id
     */
    public ObjectLevelCounter getObjectLevelCounter(String goodsId) throws DaoException {
        // The counter service takes a list of ids, but only this one goods id is queried, and only
        // the like and dislike levels are requested.
        List<String> ids = new ArrayList<String>();
        ids.add(goodsId);

        List<String> selectLevels = new ArrayList<String>();
        selectLevels.add(KEY_LIKE);
        selectLevels.add(KEY_DISLIKE);

        CmtIrtObjectLevelCounterList cmtCounterList = CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().getObjectLevelCounterList("SHOP", "OBJECT", ids, selectLevels, false);
        ObjectLevelCounter objectLevelCounter = formatObjectLevelCounter(cmtCounterList);
        return objectLevelCounter;
    }

    /**
     * 获取产品的好评列表
     *
     * @param goodsId  商品id
     */
    public List<StoreCommentExt> getLikeCommentList(String goodsId, int page) throws DaoException {
        // Fetches page `page` with a fixed size of 20, filtered to the like level key; dislike and
        // all-comment queries differ only in the key and size passed.
        CmtIrtCommentList cmtIrtCommentList = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getCommentList("SHOP", goodsId, 0x7fffffff, page, 20, false, KEY_LIKE);
        return extendCommentList(cmtIrtCommentList);
    }

    /**
     * 获取产品的差评列表
     */
    public List<StoreCommentExt> getDislikeCommentList(String goodsId, int page) throws DaoException {
        CmtIrtCommentList cmtIrtCommentList = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getCommentList("SHOP", goodsId, 0x7fffffff, page, 20, false, KEY_DISLIKE);
        return extendCommentList(cmtIrtCommentList);
    }

    /**
     * 获取所有的评价列表
     */
    public List<StoreCommentExt> getAllCommentList(String goodsId, int page) throws DaoException {
        // Delegates with a default page size of 20, matching the like and dislike list queries.
        return getAllCommentList(goodsId, page, 20);
    }

    /**
     * 获取所有的评价列表
     */
    public List<StoreCommentExt> getAllCommentList(String goodsId, int page, int size) throws DaoException {
        // Passes an empty string instead of a level key, unlike the like and dislike queries.
        CmtIrtCommentList cmtIrtCommentList = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getCommentList("SHOP", goodsId, 0x7fffffff, page, size, false, "");
        return extendCommentList(cmtIrtCommentList);
    }

    /**
     * 获取用户订单是否评价过的信息
     */
    public List<CmtIrtCommentedInfo> getCommentedInfoList(List<CmtIrtCommentedInfo> objects) throws DaoException {
        CmtIrtCommentedInfoList commentedInfoList = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().getCommentedInfoList("SHOP", objects);
        // Returns null rather than an empty list when the service returns nothing, so callers must
        // null-check.
        if (commentedInfoList == null || commentedInfoList.getObjectInfos() == null || commentedInfoList.getObjectInfos().isEmpty()) {
            return null;
        }

        return commentedInfoList.getObjectInfos();
    }

    /**
     * 扩展我们评论的数据Bean
     */
    private List<StoreCommentExt> extendCommentList(CmtIrtCommentList cmtIrtCommentList) {
        List<StoreCommentExt> storeCommentExtList = null;
        // A null or empty result gives null, not an empty list.
        if (cmtIrtCommentList != null && cmtIrtCommentList.getItems() != null && !cmtIrtCommentList.getItems().isEmpty()) {
            storeCommentExtList = new ArrayList<StoreCommentExt>();
            for (CmtIrtComment cmtComment : cmtIrtCommentList.getItems()) {
                StoreCommentExt storeCommentExt = new StoreCommentExt();
                storeCommentExt.copyFromSuper(cmtComment);
                // Anonymous comments keep a null userName. Every other comment triggers a separate
                // user lookup, so a 20-item page can make up to 20 lookups.
                if (!cmtComment.isAnonym()) {
                    User user = getUserFromNet(cmtComment.getUid());
                    storeCommentExt.setUserName(UserHelper.getUserDisplayName(user));
                }

                // 额外的属性
                String additon = cmtComment.getAddition();
                // Parse failures are printed and ignored, leaving attrs null while the comment is
                // still added to the list.
                if (!TextUtils.isEmpty(additon)) {
                    try {
                        Map<String, Object> addtionMap = JsonUtils.json2map(additon);
                        storeCommentExt.setAttrs((String) addtionMap.get(KEY_ATTRS));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                storeCommentExtList.add(storeCommentExt);
            }
        }
        return storeCommentExtList;
    }

    /**
     * 网络获取用户信息
     */
    private User getUserFromNet(long uid) {
        User user = null;
        // A guest session cannot use the account lookup, so it builds a User locally and asks
        // GuestUserDao for the nickname.
        if (UCManager.getInstance().isGuest()) {
            user = new User();
            user.setUid(uid);
            try {
                GuestUserDao guestUserDao = new GuestUserDao("");
                String userName = guestUserDao.getUserName(uid);
                user.setNickName(userName);
            } catch (DaoException e) {
                e.printStackTrace();
                // If the guest lookup throws, the uid itself becomes the nickname, for example
                // 1001 becomes "1001".
                user.setNickName(String.valueOf(uid));
            }
        } else {
            try {
                user = UCManager.getInstance().getUserById(uid, null);
            } catch (DaoException e) {
                e.printStackTrace();
                LogUtil.d(e.getMessage());
            }
        }
        // Covers a non-guest lookup that returned null or threw. The caller always gets a User,
        // with the uid as nickname in this fallback.
        if (user == null) {
            user = new User(uid);
            user.setNickName(String.valueOf(uid));
        }
        return user;
    }

    /**
     * 格式化 CmtIrtObjectLevelCounterList ---》ObjectLevelCounter
     */
    private ObjectLevelCounter formatObjectLevelCounter(CmtIrtObjectLevelCounterList cmtCounterList) {
        // Counts default to 0, so a missing or empty result yields 0 likes, 0 dislikes and allNum
        // 0.
        ObjectLevelCounter objectLevelCounter = new ObjectLevelCounter();
        if (cmtCounterList != null && cmtCounterList.getItems() != null && !cmtCounterList.getItems().isEmpty()) {
            for (CmtIrtObjectLevelCounter cmtCounter : cmtCounterList.getItems()) {
                if (cmtCounter.getValues() != null && !cmtCounter.getValues().isEmpty()) {
                    for (CmtIrtObjectLevelCounterMap levelCounterMap : cmtCounter.getValues()) {
                        // Keys are matched ignoring case. If several items or entries carry the
                        // same key, the last one read wins rather than being added.
                        if (KEY_LIKE.equalsIgnoreCase(levelCounterMap.getKey())) {
                            objectLevelCounter.setLikeNum(levelCounterMap.getValue());
                        }
                        if (KEY_DISLIKE.equalsIgnoreCase(levelCounterMap.getKey())) {
                            objectLevelCounter.setDislikeNUm(levelCounterMap.getValue());
                        }
                    }
                }
            }
        }

        // allNum is derived here, not read from the service: 7 likes and 2 dislikes give 9.
        objectLevelCounter.setAllNum(objectLevelCounter.getLikeNum() + objectLevelCounter.getDislikeNUm());
        return objectLevelCounter;
    }
}
