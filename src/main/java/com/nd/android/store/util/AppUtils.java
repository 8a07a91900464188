/*
 * Shared helpers for the store screens: phone validation, display strings for order status and
 * amounts, content-service images with two cached option sets, commands posted with network and
 * lifecycle checks, and navigation to chat, profile and dialogs. The price helpers share one path.
 * Each amount's currency code is mapped to CURRENCY_TYPE, formatted by getPrice, then joined with
 * a separator. Both image option objects are static and built once on first use.
 */
package com.nd.android.store.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.android.store.R;
import com.nd.android.store.StoreComponent;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.exception.CmdException;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.ServiceConstants.CURRENCY_TYPE;
import com.nd.android.storesdk.ServiceConstants.GOODS_TYPE;
import com.nd.android.storesdk.ServiceConstants.ORDER_STATUS;
import com.nd.android.storesdk.bean.order.OrderAmountInfo;
import com.nd.android.storesdk.bean.order.OrderPriceInfo;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.CsManager.CS_FILE_SIZE;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.ContentUtils;

/**
 * 此处定义一些常用的Utils工具方法方法, 供所有业务层调用
 */
public final class AppUtils {
    /**
     * Built by getCacheOpt on first use and shared by all list images. The context passed on that
     * first call decides the disk cache directory.
     */
    private static DisplayImageOptions mImageOption;
    private static DisplayImageOptions mDetailImageOption;

    private AppUtils() {
    }

    /**
     * 根据正则验证手机号
     *
     * @param strText
     * @return
     */
    public static boolean isValidMainLandMobile(String strText) {
        // Matches a '1' followed by exactly ten digits. For example, "13812345678" passes, while a
        // ten-digit number or one with a "+86" prefix does not.
        String content = "^^1\\d{10}$"; // 正则表达
        Pattern p = Pattern.compile(content);
        Matcher m = p.matcher(strText);

        return m.matches();
    }

    public static String getOrderStatusString(Context context, final int goodsType, final String userId, final Map<Long, User> relationMap, final int status) {
        String str;

        // For FINISH_RECEIVE the text depends on goods type: real goods show the plain received
        // text, and virtual goods name the recipient.
        ORDER_STATUS orderStatus = ServiceConstants.getOrderStatus(status);
        GOODS_TYPE type = ServiceConstants.getGoodsType(goodsType);
        switch (orderStatus) {
            case WAIT_PAY:
                str = context.getString(R.string.store_wait_pay);
                break;
            case WAIT_SEND:
                str = context.getString(R.string.store_wait_send);
                break;
            case WAIT_RECEIVE:
                str = context.getString(R.string.store_wait_receive);
                break;
            case FINISH_RECEIVE:
            	if(type == GOODS_TYPE.REAL) {
            		str = context.getString(R.string.store_finish_receive);
            	}else{
            		// An empty userId, or one equal to the current uid, gives the "your" wording.
            		// Otherwise the nickname comes from relationMap, and a missing map or entry
            		// yields an empty string.
            		if(TextUtils.isEmpty(userId)){
    	        	    str = context.getString(R.string.store_virtual_recv_tip, 
    	        	    		context.getString(R.string.store_your));
    	            } else {
    	            	// Non-numeric text becomes -1 here, and that value is compared and looked
    	            	// up like any other id.
    	            	long lUserId = converStringToLong(userId);
    	            	if(lUserId == getCurrentUid()){
    	            		str = context.getString(R.string.store_virtual_recv_tip, 
	        	        	    		context.getString(R.string.store_your));
    	            	} else if(null != relationMap) {
    	            		User user = relationMap.get(lUserId);
    	            		if(null != user) {
    	            			str = context.getString(R.string.store_virtual_recv_tip, 
        	        	        		getNickName(user));
    	            		} else {
    	            			str = "";
    	            		}
    	            	} else {
    	            		str = "";
    	            	}
    	            }
            	}
                break;
            case RETURN:
                str = context.getString(R.string.store_return);
                break;
            case CLOSE:
                str = context.getString(R.string.store_closed);
                break;
            // Any status not listed above falls back to the closed text.
            default:
                str = context.getString(R.string.store_closed);
                break;
        }
        return str;
    }
    
    public static String getNickName(User user) {
		String nickName = "";
		if(null == user) {
			return nickName;
		}
		
		// Falls back to the numeric uid when the display name is empty, so a non-null user always
		// yields some text.
		nickName = UserHelper.getUserDisplayName(user);
		if (TextUtils.isEmpty(nickName)) {
            nickName = String.valueOf(user.getUid());
        }
		
		return nickName;
	}
    
    public static long getCurrentUid() {
        long uid = 0;
        try {
            // Any failure along this call chain, such as having no current user, is swallowed and
            // 0 is returned.
            uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
        } catch (Exception e) {
        }
        return uid;
    }

   /**
     * @param context
     * @param cost
     * @return
     */
    private static String getPrice(Context context, double cost) {
        // Yuan prices put the unit before the number with a space, while gold and token prices put
        // the unit after it.
        return context.getString(R.string.store_rmb_unit) + " "
                + String.format(context.getString(R.string.store_price_format), cost);
    }
    
    /**
     * @param context
     * @param cost
     * @return
     */
    private static String getGoldPrice(Context context, double cost) {
        return String.format(context.getString(R.string.store_gold_price_format), cost) 
        		+ context.getString(R.string.store_gold_unit);
    }

    private static String getTokenPrice(Context context, double cost) {
        // Also uses the gold number format; only the unit suffix differs from getGoldPrice.
        return String.format(context.getString(R.string.store_gold_price_format), cost) 
        		+ context.getString(R.string.store_tokenmoney_unit);
    }
    
    /**
     * 显示非详情的图片
     * @param context
     * @param oid
     * @param type
     * @param imageView
     */
    public static void displayImage(Context context, String oid, CS_FILE_SIZE type, ImageView imageView) {
        // Both display methods build the same URL from oid and size, and differ only in the option
        // set and its placeholder image.
        String url = CsManager.getDownCsUrlByRangeDen(oid, type);

        ImageLoader.getInstance().displayImage(url, imageView, getCacheOpt(context));
    }
    /**
     * 显示详情图片
     * @param context
     * @param oid
     * @param type
     * @param imageView
     */
    public static void displayDetailImage(Context context, String oid, CS_FILE_SIZE type, ImageView imageView) {
        String url = CsManager.getDownCsUrlByRangeDen(oid, type);

        ImageLoader.getInstance().displayImage(url, imageView, getDetailCacheOpt(context));
    }

    /**
     * Synchronized so that concurrent first calls build only one option object. Later calls ignore
     * ctx.
     */
    public static synchronized DisplayImageOptions getCacheOpt(Context ctx) {
        if (null == mImageOption) {
            // One placeholder covers loading, an empty URL and failure. The disk cache under
            // "store" is limited to 64 * 1024 * 1024 = 67,108,864 bytes.
            mImageOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.social_mall_picture_default_usual)
            .showImageForEmptyUri(R.drawable.social_mall_picture_default_usual)
            .showImageOnFail(R.drawable.social_mall_picture_default_usual)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.NONE_SAFE)
            .considerExifParams(true)
            .discCache(new TotalSizeLimitedDiscCache(StorageUtils.getIndividualCacheDirectory(ctx, "store"), 64 * 1024 * 1024))
            .build();
        }
        return mImageOption;
    }

    public static synchronized DisplayImageOptions getDetailCacheOpt(Context ctx) {
        if (null == mDetailImageOption) {
            // Same settings as getCacheOpt except for the detail placeholder. It builds its own
            // size-limited cache object over the same "store" directory.
            mDetailImageOption = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.social_mall_picture_default_details)
                    .showImageForEmptyUri(R.drawable.social_mall_picture_default_details)
                    .showImageOnFail(R.drawable.social_mall_picture_default_details)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.NONE_SAFE)
                    .considerExifParams(true)
                    .discCache(new TotalSizeLimitedDiscCache(StorageUtils.getIndividualCacheDirectory(ctx, "store"), 64 * 1024 * 1024))
                    .build();
        }
        return mDetailImageOption;
    }
    /**
     * 根据不同类型的货币显示不同价格显示
     * @param context
     * @param currencyType
     * @param price
     * @return
     */
    public static String getPrice(Context context, CURRENCY_TYPE currencyType, double price){
        // TOKENMONEY and GOLD get their own units. Every other value, including null, is shown as
        // yuan.
        String priceStr = "";
        if(currencyType == CURRENCY_TYPE.TOKENMONEY){
            priceStr = getTokenPrice(context, price);
        } else if(currencyType == CURRENCY_TYPE.GOLD) {
            priceStr = getGoldPrice(context, price);
        } else {
            priceStr = getPrice(context, price);
        }

        return priceStr;
    }
    public static String getNewPrice(Context context, List<OrderPriceInfo> newPriceList, String splite) {
        StringBuffer newPriceBuffer = new StringBuffer();
        for (OrderPriceInfo newPriceInfo : newPriceList) {
            newPriceBuffer.append(getPrice(context, ServiceConstants.getCurrencyType(newPriceInfo.getCurrency()), newPriceInfo.getNewPrice()));
            newPriceBuffer.append(splite);
        }
        // Each entry is followed by the separator, then only the final character is removed. For
        // example, two entries with "/" give "A/B/" and then "A/B", and an empty list gives "".
        // The whole trailing separator is trimmed only when it is one character long.
        if (newPriceBuffer.length() > 0)
            newPriceBuffer.delete(newPriceBuffer.length() - 1, newPriceBuffer.length());
        return newPriceBuffer.toString();
    }
    /**
     * 应付价格
     * @param context
     * @param orderAmounts
     * @param splite
     * @return
     */
    public static String getTotalPrice(Context context, List<OrderAmountInfo> orderAmounts, String splite) {
        // Same join as getNewPrice, using each entry's payable amount.
        StringBuffer totalPriceBuffer = new StringBuffer();
        for (OrderAmountInfo orderAmountInfo : orderAmounts) {

            totalPriceBuffer.append(getPrice(context,
                    ServiceConstants.getCurrencyType(orderAmountInfo.getCurrency()), orderAmountInfo.getAmount()));
            totalPriceBuffer.append(splite);
        }
        if (totalPriceBuffer.length() > 0)
            totalPriceBuffer.delete(totalPriceBuffer.length() - 1, totalPriceBuffer.length());
        return totalPriceBuffer.toString();
    }
    /**
     * 商品总金额价格
     * @param context
     * @param orderAmounts
     * @param splite
     * @return
     */
    public static String getNewGoodsAmount(Context context, List<OrderAmountInfo> orderAmounts, String splite) {
        // A null list returns "", and an empty list also ends as "" because nothing is appended.
        if(orderAmounts == null) {
            return "";
        }
        StringBuffer totalPriceBuffer = new StringBuffer();
        for (OrderAmountInfo orderAmountInfo : orderAmounts) {
            totalPriceBuffer.append(getPrice(context,
                    ServiceConstants.getCurrencyType(orderAmountInfo.getCurrency()), orderAmountInfo.getNewGoodsAmount()));
            totalPriceBuffer.append(splite);
        }
        if (totalPriceBuffer.length() > 0)
            totalPriceBuffer.delete(totalPriceBuffer.length() - 1, totalPriceBuffer.length());
        return totalPriceBuffer.toString();
    }
    /**
     * 节省价格
     * @param context
     * @param orderAmounts
     * @param splite
     * @return
     */
    public static String getSavePrice(Context context, List<OrderAmountInfo> orderAmounts, String splite) {
        // Same join, using each entry's saved amount.
        StringBuffer totalPriceBuffer = new StringBuffer();
        for (OrderAmountInfo orderAmountInfo : orderAmounts) {
            totalPriceBuffer.append(getPrice(context,
                    ServiceConstants.getCurrencyType(orderAmountInfo.getCurrency()), orderAmountInfo.getSaveAmount()));
            totalPriceBuffer.append(splite);
        }
        if (totalPriceBuffer.length() > 0)
            totalPriceBuffer.delete(totalPriceBuffer.length() - 1, totalPriceBuffer.length());
        return totalPriceBuffer.toString();
    }
    
    public static <T> void postCommand(final Activity activity, 
    		CmdRequest<T> command, final CmdCallback<T> cb) {
        // With no network, cb fails at once on the calling thread with a CmdException whose status
        // is null, so its getHttpCode returns -1.
        if (!NetworkUtil.isNetworkConnected(activity.getApplicationContext())) {
            cb.onFail(new CmdException(activity.getString(R.string.store_network_unavailable), null, null, null));
            return;
        }
        
        CommandHandler.postCommand(command, new CommandCallback<T>() {

            @Override
            public void onSuccess(T result) {
                // Results that arrive after the activity starts finishing are dropped. Neither cb
                // method runs, so UI code in cb never touches a closing screen.
                if (activity.isFinishing()) {
                    return;
                }
                cb.onSuccess(result);
            }

            @Override
            public void onFail(Exception e) {
                if (activity.isFinishing()) {
                    return;
                }
                cb.onFail(e);
            }
        });
    }

    public static long converStringToLong(final String text) {
        // Returns -1 for null or non-numeric text. A literal "-1" also returns -1, so the two
        // cases cannot be told apart.
        long number = -1;
        try {
            number = Long.parseLong(text);
        } catch (Exception e) {
        }
        return number;
    }
    /**
     * 联系客服
     *
     * @param uid
     */
    public static void contactCustomer(Context context, String uid) {
        if (TextUtils.isEmpty(uid)) {
            Logger.e("ToolUtils", "uid is empty");
            return;
        }
        AppFactory.instance().goPage(context, ComponentUtil.CMP_PROTOCOL + ComponentUtil.CMP_IM_KEY + "/chat?id=" + uid);

    }
    public static MaterialDialog createDialog(Context context, String content, MaterialDialog.ButtonCallback callback) {
        return createDialog(context, content, R.string.store_confirm,
         R.string.store_cancel, callback);
    }
    public static MaterialDialog createDialog(Context context, String content, int positiveText, int negativeText, MaterialDialog.ButtonCallback callback) {
      MaterialDialog dialog = null;
       // The dialog is only built here; callers must call show() themselves.
       dialog = new MaterialDialog.Builder(context)
               .content(content)
               .positiveText(positiveText)
               .positiveColor(context.getResources().getColor(R.color.store_textColorConfirm))
               .negativeText(negativeText)
               .negativeColor(context.getResources().getColor(R.color.store_textColorPrimary))
               .callback(callback).build();
       return dialog;
   }
    public static void toPersonalHomePage(Context context, long uid){
        String avatorUrl = StoreComponent.URL_ON_CLICK_AVATOR;
        if(avatorUrl.contains("${uid}")) {
            avatorUrl = avatorUrl.replace("${uid}", String.valueOf(uid));
        } else if(avatorUrl.contains("#uid#")) {
            avatorUrl = avatorUrl.replace("#uid#", String.valueOf(uid));
        }else if(avatorUrl.contains("?")) {
            avatorUrl += "&uid=" + uid;
        } else {
            avatorUrl += "?uid=" + uid;
        }
        
        AppFactory.instance().goPage(context, avatorUrl);
    }
    
    /**
     * 输入框中输入的字符个数是否超出范围
     *
     * @param inputStr      输入的文字
     * @param size                  限制的范围或个数
     * @param normalColor   文字的常规颜色
     * @param outerColor    文字范围超出限定值时的颜色
     * @param tvWord        显示输入的字数的TextView
     */
    public static void judgeLengthIsOutOfRang(Context context, String inputStr, int size, int normalColor, int outerColor, TextView tvWord) {
        int num = getWordCount(inputStr, size);
        // width is the remaining allowance. With size 100 and 103 counted, width is -3, so the
        // limit text shows 3 in outerColor; a count of 100 or less shows the count against the
        // size in normalColor.
        int width = size - num;
        if (width >= 0) {
            tvWord.setTextColor(normalColor);
            String s = context.getString(R.string.store_edit_count_number_format,num,size);
            tvWord.setText(s);
        } else {
            tvWord.setTextColor(outerColor);
            tvWord.setText(context.getString(R.string.store_words_limit, -width));
        }
    }
    /**
     * 获取输入的字数的个数
     *
     * @param str
     * @param limitSize
     * @return
     */
    public static int getWordCount(final String str, int limitSize) {
        float[] measures = ContentUtils.measureLength(str, false, limitSize);
        // Only the first value of the measurement array is used, rounded with Math.round, so 12.5
        // becomes 13.
        int length = Math.round(measures[0]);
        return length;
    }
}
