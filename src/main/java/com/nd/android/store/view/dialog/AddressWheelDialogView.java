/*
 * Shows a three-column address picker for province, city and county as cascading wheels whose
 * lists are fetched through the hosting activity's command queue. Loading a level clears the
 * levels below it. When a list arrives, the wheel resets to its first entry and the next level is
 * requested for that entry, so one province load cascades down to counties, and scrolling a wheel
 * restarts the cascade from there. Answers may come from cache and from server; after a non-empty
 * cached list, the server copy is not applied. Stale city and county answers are dropped by key.
 */
package com.nd.android.store.view.dialog;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.nd.android.store.R;
import com.nd.android.store.communication.listener.CacheDataRetrieveListener;
import com.nd.android.store.view.activity.NewStoreBaseActivity;
import com.nd.android.store.view.adapter.AreaWheelAdapter;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.DistrictInfo;
import com.nd.android.storesdk.bean.address.DistrictList;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.social.wheelview.wheel.WheelView;
import com.nd.social.wheelview.wheel.listener.OnWheelScrollListener;

import java.util.List;
import java.util.Map;

public class AddressWheelDialogView extends LinearLayout {
    /**
     * Caps the rows shown per wheel and multiplies the fixed wheel height.
     */
    private static final int MAX_VISIBLE_ITEM = 5;
    private static final int DEFAULT_INDEX = 0; //默认选中索引

    private AreaWheelAdapter mProvinceAdapter;
    private AreaWheelAdapter mCityAdapter;
    private AreaWheelAdapter mCountyAdapter;

    private WheelView mProvinceView;
    private WheelView mCityView;
    private WheelView mCountyView;

    /**
     * Reset at the start of each request and set only by a non-empty cached answer. While true, a
     * server answer for that level does not repopulate the wheel.
     */
    private boolean mbHasProvinceCache; //是否加载了省份缓存
    private boolean mbHasCityCache;  //是否加载了城市缓存
    private boolean mbHasCountyCache; //是否加载了区缓存
    /**
     * Latest key requested per level; wrappers in getCityAreas and getCountyAreas drop answers
     * carrying any other key.
     */
    private String mCityKey; //当前请求的城市列表key
    private String mCountyKey; //当前请求的地区列表key
    /**
     * Set by each county answer that passes the key check: true when the answer is non-null with
     * no items, false otherwise, including a null answer.
     */
    private boolean mbHasOnlyTwoLevel = false;

    /**
     * Hosts the view and also runs every data request through postCommand.
     */
    private NewStoreBaseActivity mContext;
    private AreaListener mProvinceListener;
    private AreaListener mCityListener;
    private AreaListener mCountyListener;
    /**
     * Pixel size, truncated from getDimension, shared by all three wheels and their adapters.
     */
    private int mTextSize;

    public AddressWheelDialogView(NewStoreBaseActivity context) {
        super(context);
        init(context);
    }

    private void init(NewStoreBaseActivity context) {
        mContext = context;
        mTextSize = (int) getContext().getResources().getDimension(R.dimen.fontsize13);
        View view = LayoutInflater.from(mContext).inflate(R.layout.store_select_area_view, this, true);
        // Created with the no-argument constructor, so it binds to the constructing thread's
        // looper. It must exist before getProvinceAreas, since every data callback is delivered
        // through it.
        mHandler = new Handler();

        //省
        mProvinceView = (WheelView) view.findViewById(R.id.wv_select_area_province);
        mProvinceView.setVisibleItems(MAX_VISIBLE_ITEM);
        mProvinceView.setBackgroundColor(getContext().getResources().getColor(R.color.store_transparent));
        mProvinceView.setWheelItemSize(mTextSize);

        mProvinceAdapter = new AreaWheelAdapter(context);
        mProvinceAdapter.setTextSize(mTextSize);
        mProvinceAdapter.setTextColor(getContext().getResources().getColor(R.color.store_textColorPrimary));
        mProvinceView.setViewAdapter(mProvinceAdapter);
        ViewGroup.LayoutParams layoutParams = mProvinceView.getLayoutParams();
        // The existing params object is edited in place, giving every wheel the same fixed height.
        layoutParams.height = getAreaHeight();

        //滚轮滚动监听
        mProvinceView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                // Lower lists are emptied as soon as the province wheel moves, so no stale city or
                // county stays readable mid-scroll.
                mCityAdapter.clear();
                mCountyAdapter.clear();
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Cities are requested only once scrolling stops, for the province now current; a
                // null item requests nothing.
                DistrictInfo district = mProvinceAdapter.getItem(mProvinceView.getCurrentItem());

                if (district != null) {
                    getCityAreas(String.valueOf(district.getId()));
                }
            }
        });

        //市
        mCityView = (WheelView) view.findViewById(R.id.wv_select_area_city);
        mCityView.setVisibleItems(MAX_VISIBLE_ITEM);
        mCityView.setWheelItemSize(mTextSize);
        mCityAdapter = new AreaWheelAdapter(context);
        mCityAdapter.setTextSize(mTextSize);
        mCityAdapter.setTextColor(getContext().getResources().getColor(R.color.store_textColorPrimary));
        mCityView.setViewAdapter(mCityAdapter);
        layoutParams = mCityView.getLayoutParams();
        layoutParams.height = getAreaHeight();

        //滚轮滚动监听
        mCityView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                mCountyAdapter.clear();
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Same pattern one level down: counties load for the city the wheel stopped on.
                DistrictInfo district = mCityAdapter.getItem(mCityView.getCurrentItem());

                if (district != null) {
                    getCountyAreas(String.valueOf(district.getId()));
                }
            }
        });

        //区
        mCountyView = (WheelView) view.findViewById(R.id.wv_select_area_district);
        mCountyView.setVisibleItems(MAX_VISIBLE_ITEM);
        mCountyView.setWheelItemSize(mTextSize);
        mCountyAdapter = new AreaWheelAdapter(context);
        mCountyAdapter.setTextSize(mTextSize);
        mCountyAdapter.setTextColor(getContext().getResources().getColor(R.color.store_textColorPrimary));
        mCountyView.setViewAdapter(mCountyAdapter);
        layoutParams = mCountyView.getLayoutParams();
        layoutParams.height = getAreaHeight();

        // The empty key asks for the top level and starts the whole cascade.
        getProvinceAreas(""); //取省份
    }

    private int getAreaHeight() {
        // Fixed height for five rows plus 3 px, e.g. a 40 px row gives 40 * 5 + 3 = 203 px. It
        // does not shrink when fewer rows are shown.
        return getResources().getDimensionPixelOffset(R.dimen.store_wheel_view_item_height) * MAX_VISIBLE_ITEM + 3;
    }

    @SuppressWarnings("unchecked")
    private void getProvinceAreas(String key) {
        //清除省份缓存标记
        mbHasProvinceCache = false;

        //清空省份/城市/区域列表初始化省份列表
        mProvinceAdapter.clear();
        mCityAdapter.clear();
        mCountyAdapter.clear();

        //创建省份监听器
        if (mProvinceListener == null) {
            // Built once and reused; it keeps no per-request state, and unlike city and county the
            // province answer reaches it with no key check.
            mProvinceListener = new AreaListener() {
                @Override
                public void onAreasLoaded(boolean bFromServer, DistrictList areas) {
                    if ((areas != null && areas.getItems() != null)) {
                        int count = areas.getItems().size();

                        // Only a non-empty cached list counts as a hit, so an empty cache answer
                        // still lets the server answer populate.
                        if (!bFromServer && count > 0) {
                            mbHasProvinceCache = true;
                        }

                        if (count == 0) { //省份为空时，隐藏view
                            mProvinceView.setVisibility(INVISIBLE);
                            mCityView.setVisibility(INVISIBLE);
                            mCountyView.setVisibility(INVISIBLE);
                        } else {
                            mProvinceView.setVisibility(VISIBLE);

                            // A cache answer is always applied. A server answer is applied only if
                            // no non-empty cache came in since this request began. Example: cache
                            // gives 30 provinces, then the server gives 31, so the 30 stay and
                            // cities are not reloaded.
                            if (!mbHasProvinceCache || !bFromServer) {

                                // Fewer than five items shrink the visible rows to the count, e.g.
                                // 3 provinces show 3 rows.
                                if (count < 5) {
                                    mProvinceView.setVisibleItems(count);
                                } else {
                                    mProvinceView.setVisibleItems(MAX_VISIBLE_ITEM);
                                }

                                adjustArea(areas.getItems()); //去区域名称多余空格
                                mProvinceAdapter.setData(areas.getItems());
                                mProvinceView.setViewAdapter(mProvinceAdapter);
                                // Resetting to item 0 keeps the wheel on the entry whose cities
                                // are fetched next, matching DEFAULT_INDEX.
                                mProvinceView.setCurrentItem(0);

                                //默认选择第一个
                                int index = DEFAULT_INDEX;

                                //获取完省份列表后，主动加载默认省份的城市列表
                                if (count > 0 && index <= count - 1) {
                                    // Cascade step: the first province's cities are requested at
                                    // once, and their answer in turn requests the first city's
                                    // counties.
                                    getCityAreas(String.valueOf(areas.getItems().get(index).getId()));
                                }
                            }
                        }
                    }
                }
            };
        }
        getAreaList(key, mProvinceListener); //读取并加载省份列表监听器
    }

    /**
     * 将地址列表转成名称数组
     */
    @SuppressWarnings("unused")
    private String[] getAreasName(List<DistrictInfo> areas) {
        String[] buffer;

        if (areas == null || areas.isEmpty()) {
            buffer = new String[0];

        } else {
            int count = areas.size();
            buffer = new String[count];

            for (int i = 0; i < count; i++) {
                buffer[i] = areas.get(i).getName();
            }
        }

        return buffer;
    }

    @SuppressWarnings("unchecked")
    private void getCityAreas(final String key) {
        // Recording the key before the request makes older in-flight answers fail the key check
        // below.
        mCityKey = key;
        //清除城市缓存标记
        mbHasCityCache = false;

        //清空城市/区域列表，初始化城市列表
        mCityAdapter.clear();
        mCountyAdapter.clear();

        //创建城市监听器
        if (mCityListener == null) {
            mCityListener = new AreaListener() {
                @Override
                public void onAreasLoaded(boolean bFromServer, DistrictList areas) {
                    if (areas != null && areas.getItems() != null) {
                        int count = areas.getItems().size();

                        if (!bFromServer && count > 0) {
                            mbHasCityCache = true;
                        }

                        if (count == 0) { //城市为空时，隐藏城市和区县
                            mCityView.setVisibility(INVISIBLE);
                            mCountyView.setVisibility(INVISIBLE);
                        } else {
                            mCityView.setVisibility(VISIBLE);

                            // Same cache rule as provinces: a server answer is skipped after a
                            // non-empty cached city list.
                            if (!mbHasCityCache || !bFromServer) {
                                if (count < 5) {
                                    mCityView.setVisibleItems(count);
                                } else {
                                    mCityView.setVisibleItems(MAX_VISIBLE_ITEM);
                                }

                                adjustArea(areas.getItems());
                                mCityAdapter.setData(areas.getItems());
                                mCityView.setViewAdapter(mCityAdapter);
                                mCityView.setCurrentItem(0);

                                //默认选择第一个
                                int index = DEFAULT_INDEX;

                                //获取完城市列表后，主动加载默认城市的地区列表
                                if (count > 0 && index <= count - 1) {
                                    // Continues the cascade to the counties of the first city.
                                    getCountyAreas(String.valueOf(areas.getItems().get(index).getId()));
                                }
                            }
                        }
                    }
                }
            };
        }
        // Each request gets a fresh wrapper that captures its own key and forwards only while it
        // still equals mCityKey. After a fast scroll across provinces, only the last requested
        // province's cities reach the wheel.
        getAreaList(key, new AreaListener() {
            @Override
            public void onAreasLoaded(boolean bFromServer, DistrictList areas) {
                if (key.equals(mCityKey)) {
                    mCityListener.onAreasLoaded(bFromServer, areas);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void getCountyAreas(final String key) {
        // Recorded before the request so earlier county answers are discarded by the wrapper
        // below.
        mCountyKey = key;
        //清除地区缓存标记
        mbHasCountyCache = false;
        //清空区域列表，初始化地区列表
        mCountyAdapter.clear();

        //创建地区监听器
        if (mCountyListener == null) {
            mCountyListener = new AreaListener() {
                @Override
                public void onAreasLoaded(boolean bFromServer, DistrictList areas) {
                    // Evaluated before the null-items check, so an item-less answer sets two-level
                    // mode even though the county wheel is only hidden.
                    if (areas != null && (areas.getItems() == null || areas.getItems().size() == 0)) {
                        //当前选择的城市没有下级地区时，认为是二级联动
                        mbHasOnlyTwoLevel = true;
                    } else {
                        mbHasOnlyTwoLevel = false;
                    }

                    if (areas != null && areas.getItems() != null) {
                        int count = areas.getItems().size();

                        if (count == 0) { //区域为空时，隐藏区域
                            mCountyView.setVisibility(INVISIBLE);

                        } else {
                            mCountyView.setVisibility(VISIBLE);

                            // Here the cache flag is set only for a non-empty list, after the
                            // wheel has been made visible.
                            if (!bFromServer && count > 0) {
                                mbHasCountyCache = true;
                            }

                            if (!mbHasCountyCache || !bFromServer) {

                                if (count < 5) {
                                    mCountyView.setVisibleItems(count);
                                } else {
                                    mCountyView.setVisibleItems(MAX_VISIBLE_ITEM);
                                }

                                adjustArea(areas.getItems());
                                mCountyAdapter.setData(areas.getItems());
                                mCountyView.setViewAdapter(mCountyAdapter);
                                mCountyView.setCurrentItem(0);
                            }
                        }
                    }
                }
            };
        }
        // The key check works as for cities: only the latest city's counties are applied.
        getAreaList(key, new AreaListener() {
            @Override
            public void onAreasLoaded(boolean bFromServer, DistrictList areas) {
                if (key.equals(mCountyKey)) {
                    mCountyListener.onAreasLoaded(bFromServer, areas);
                }
            }
        });
    }

    private void setWrapSelectorWheel() {
    }

    private void unableNumberPicker(NumberPicker view) {
    }

    public DistrictInfo getProvince() {
        // Each getter reads the item under the wheel's current position in whatever list is loaded
        // now, so a level still loading reads its cleared adapter.
        return mProvinceAdapter.getItem(mProvinceView.getCurrentItem());
    }

    public DistrictInfo getCity() {
        return mCityAdapter.getItem(mCityView.getCurrentItem());
    }

    public DistrictInfo getCounty() {
        return mCountyAdapter.getItem(mCountyView.getCurrentItem());
    }

    //去额外字符串
    private void adjustArea(List<DistrictInfo> infos) {
        // Trims each non-empty name and appends exactly one space, changing the DistrictInfo
        // objects in place: " East " becomes "East ", and a second pass leaves it unchanged. Null
        // or empty names are written back as they were.
        if (infos != null) {
            for (DistrictInfo info : infos) {
                String name = info.getName();

                if (!TextUtils.isEmpty(name)) {
                    name = name.trim() + " ";
                }

                info.setName(name);
            }
        }
    }

    private void getAreaList(final String combine, final AreaListener listener) {
        // Turns the cache and server callbacks into AreaListener calls, passing bFromServer as
        // false for cache answers and true for server answers.
        CacheDataRetrieveListener<DistrictList> cdrListener = new CacheDataRetrieveListener<DistrictList>(mContext) {
            @Override
            public void onCacheDataRetrieve(DistrictList model, boolean bExpire) {
                onCacheDataRetrieved(model, bExpire);
            }

            @Override
            public void onServerDataRetrieve(DistrictList model) {
                onServerDataRetrieved(model);
            }

            @Override
            public void onDealException(Exception ex) {

            }

            public void onCacheDataRetrieved(DistrictList areas, boolean bExpire) {
                listener.onAreasLoaded(false, areas);
            }

            public void onServerDataRetrieved(DistrictList areas) {
                listener.onAreasLoaded(true, areas);
            }

            @Override
            public void done() {

            }

            @Override
            public Handler getCallBackLooperHandler() {
                // Callbacks run on mHandler, which init binds to the constructing thread.
                return mHandler;
            }
        };

        mContext.postCommand(new RetrieveDataCommand() {
            @Override
            public void retrieveData(Object listener, Map params, boolean bForceRefresh) {
                // The listener handed in by the command framework is cast to IDataRetrieveListener
                // and given, with its params and refresh flag, to the address cache DAO for this
                // key.
                queryAddressCache((IDataRetrieveListener) listener, params, bForceRefresh);
            }

            public void queryAddressCache(IDataRetrieveListener listener, Map<String, Object> params, boolean bForceRefresh) {
                ServiceFactory.INSTANCE.getAddressService().getAddressCacheDao(combine).get(listener, params, bForceRefresh);
            }
        }, cdrListener, null, true);
    }

    public boolean isOnlyTwoLevel() {
        // Reflects the most recent county answer, from cache or server, that passed the key check.
        return mbHasOnlyTwoLevel;
    }

    /**
     * Assigned in init before the first request is posted.
     */
    private Handler mHandler;

    private interface AreaListener {
        /**
         * bFromServer tells server answers from cache ones; areas may be null, and each listener
         * checks for that.
         */
        void onAreasLoaded(boolean bFromServer, DistrictList areas);
    }
}
