/*
 * Static commands for the profile screen that load card, function-list and dynamic data. Each
 * builds an anonymous BaseRequest whose execute reads URLParam's global parameters, may override
 * "_userId", and calls getDao().doGet with a URLConstant template and the type to map into. The
 * request and the caller's callback are handed to doHttpCommand together. loadVipIcon works
 * differently: it binds an ImageView to a key-value provider entry keyed by user id, keeping one
 * observer per view in the view's tag so a repeat call replaces the earlier binding.
 */
package com.nd.pbl.pblcomponent.command;

import android.widget.ImageView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.home.domain.CardInfo;
import com.nd.pbl.pblcomponent.home.domain.DynamicInfo;
import com.nd.pbl.pblcomponent.home.domain.FunctionInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.util.ResourceUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class CardCmd extends BaseCmd {

    /**
     * 加载我的界面卡片数据接口 {@link URLConstant}
     *
     * @param callBack 回调
     * @param userId   转入的id, <=0 则使用当前userId
     */
    public static void loadCardData(StarCallBack<CardInfo> callBack, final long userId) {
        doHttpCommand(new BaseRequest<CardInfo>() {
            @Override
            public CardInfo execute() throws Exception {
                Map<String, Object> dataParam = URLParam.getGlobalParam();
                // The "_userId" key matches the ${_userId} placeholder in CARD_DATA; a
                // non-positive id leaves the global map's value in place.
                if (userId > 0) {
                    dataParam.put("_userId", userId);
                }
                // CardInfo.class tells doGet what type to map the response into; any exception
                // thrown here leaves execute and goes to doHttpCommand.
                return getDao().doGet(URLConstant.CARD_DATA, dataParam, CardInfo.class);
            }
        }, callBack);
    }

    /**
     * 加载自己及他人个性化功能列表数据接口 {@link BaseCmd}
     *
     * @param callBack 回调
     */
    public static void loadFuncData(StarCallBack<FunctionInfo> callBack) {
        doHttpCommand(new BaseRequest<FunctionInfo>() {
            @Override
            public FunctionInfo execute() throws Exception {
                Map<String, Object> dataParam = URLParam.getGlobalParam();
                return getDao().doGet(URLConstant.FUNC_DATA, dataParam, FunctionInfo.class);
            }
        }, callBack);
    }

    /**
     * 加载动态接口 {@link BaseCmd}
     *
     * @param callBack 回调
     */
    public static void loadDynamicData(StarCallBack<DynamicInfo> callBack) {
        doHttpCommand(new BaseRequest<DynamicInfo>() {
            @Override
            public DynamicInfo execute() throws Exception {
                Map<String, Object> dataParam = URLParam.getGlobalParam();
                return getDao().doGet(URLConstant.DYNAMIC_DATA, dataParam, DynamicInfo.class);
            }
        }, callBack);
    }

    /**
     * 加载他人个性化的功能列表数据接口 {@link BaseCmd}
     *
     * @param callBack 回调
     */
    public static void loadOtherFuncData(StarCallBack<FunctionInfo> callBack) {
        doHttpCommand(new BaseRequest<FunctionInfo>() {
            @Override
            public FunctionInfo execute() throws Exception {
                Map<String, Object> dataParam = URLParam.getGlobalParam();
                // OTHER_PERSON_FUNCS has no uid query, so the target user can only come from
                // whatever the global parameters carry.
                return getDao().doGet(URLConstant.OTHER_PERSON_FUNCS, dataParam, FunctionInfo.class);
            }
        }, callBack);
    }

    /**
     * 加载用户VIP头像
     *
     * @param view      ImageView
     * @param userId 用户id, <=0 则使用当前userId
     */
    public static void loadVipIcon(ImageView view, long userId) {
        // The provider is looked up by a fixed id; when none is registered the call returns and
        // the view keeps its current image.
        IKvDataProvider provider = AppFactory.instance().getDataCenter().
                getKvProvider("com.nd.pbl.vip-component:vip-icon-provider");
        if (provider == null) {
            return;
        }
        // The tag holds the observer from an earlier call on this view. Removing it stops a late
        // change for an older user id from overwriting the icon for the new one.
        OnceIconObserver observer = (OnceIconObserver) view.getTag(R.id.starapp_life_vip_observe);
        if (observer != null) {
            provider.removeObserver(observer);
        }
        observer = new OnceIconObserver(view);
        view.setTag(R.id.starapp_life_vip_observe, observer);
        // For example, 0 or -1 both fall back to URLParam.getUserId().
        if (userId <= 0) {
            userId = URLParam.getUserId();
        }
        String key = String.valueOf(userId);
        // The observer is registered before the current value is read, so a change arriving
        // between the two steps is not lost. The value read now is applied at once; if it is null,
        // setIcon leaves the image unchanged.
        provider.addObserver(key, observer);
        observer.setIcon(provider.getString(key));
    }

    /**
     * Holds the view weakly, so a pending observer in the provider does not keep the ImageView
     * alive; once the view is collected, setIcon does nothing.
     */
    private static class OnceIconObserver implements IKvDataObserver {
        private final WeakReference<ImageView> view;

        private OnceIconObserver(ImageView view) {
            this.view = new WeakReference<>(view);
        }

        @Override
        public void onChange(KvDataProviderBase providerBase, String key, String value) {
            // The observer removes itself on its first change, making it one-shot; later changes
            // are ignored until loadVipIcon is called again.
            IKvDataProvider provider = AppFactory.instance().getDataCenter().
                    getKvProvider("com.nd.pbl.vip-component:vip-icon-provider");
            if (provider != null) {
                provider.removeObserver(this);
            }
            setIcon(value);
        }

        public void setIcon(String value) {
            ImageView viewImg = view.get();
            if (viewImg == null) {
                return;
            }
            // Only values shaped like "[drawable/vip_gold]" are handled: that one becomes
            // "R.drawable.vip_gold" and is resolved to an id. An unknown name (id 0) clears the
            // image, while null or any other format leaves it untouched.
            if (value != null && value.startsWith("[drawable/") && value.endsWith("]")) {
                value = "R.drawable." + value.substring("[drawable/".length(), value.length() - 1);
                int resId = ResourceUtil.getResource(AppContextUtils.getContext(), value);
                if (resId != 0) {
                    viewImg.setImageResource(resId);
                } else {
                    viewImg.setImageBitmap(null);
                }
            }
        }
    }

}
