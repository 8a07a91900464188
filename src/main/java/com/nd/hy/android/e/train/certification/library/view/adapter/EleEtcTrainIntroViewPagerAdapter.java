/*
 * Supplies one fragment page per TrainTabItem, creating each fragment by reflection from the
 * item's class and passing it the item's arguments. The title resource id works as the tab's
 * identity: it is the item id used to tag fragments, the key for add, remove and lookup, and the
 * page title. Every change to the list notifies the pager and resets the offscreen limit to the
 * tab count, so all pages stay alive. getFragment returns an existing page, or creates one, by its
 * title id.
 */
package com.nd.hy.android.e.train.certification.library.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.nd.hy.android.e.train.certification.library.common.TrainTabItem;

import java.util.Iterator;
import java.util.List;

/**
 * 培训介绍页的ViewPager适配器
 */
public class EleEtcTrainIntroViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * 导航条目和fragment的对应
     */
    private List<TrainTabItem> fragmentItems;
    /**
     * This pager is used to set the offscreen limit and as the container for instantiateItem and
     * finishUpdate in getFragment.
     */
    private ViewPager container;
    private Context mContext;

    /**
     * 构造
     *
     * @param context    app上下文
     * @param fm         FragmentManager
     * @param container  容器
     * @param dataModels 导航条目
     */
    public EleEtcTrainIntroViewPagerAdapter(Context context, FragmentManager fm, ViewPager container, List<TrainTabItem> dataModels) {
        super(fm);
        this.fragmentItems = dataModels;
        this.container = container;
        mContext = context;
        // A limit equal to the tab count keeps every page alive instead of recreating pages that
        // scroll out of range.
        container.setOffscreenPageLimit(dataModels.size());
    }

    @Override
    public Fragment getItem(int position) {
        return buildItem(position);
    }

    /**
     * 根据位置生成响应的fragment
     *
     * @param i 位置
     * @return 对应的fragment
     */
    private Fragment buildItem(int i) {
        TrainTabItem item = fragmentItems.get(i);
        Fragment fragment = null;
        try {
            // This needs an accessible no-argument constructor. If instantiation fails, the stack
            // trace is printed and null is returned.
            fragment = item.getFragmentClazz().newInstance();

            if (null != item.getArguments()) {
                fragment.setArguments(item.getArguments());
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return fragmentItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Because the title id is the item id, a fragment stays tied to its tab rather than to its
        // position when tabs are reordered.
        return fragmentItems.get(position).getTitleResId();
    }

    @Override
    public int getItemPosition(Object object) {
        // A page stays, at its item's index, while its item does; only a removed item's page goes.
        for (int i = 0; i < fragmentItems.size(); i++) {
            // Pages are matched by exact class, so two tabs with the same fragment class both
            // resolve to the first of them.
            if (fragmentItems.get(i).getFragmentClazz() == object.getClass()) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    public void setData(List<TrainTabItem> fragmentKeys) {
        // The caller's list is kept, not copied, and later addItem and removeItem calls change
        // that same list.
        this.fragmentItems = fragmentKeys;
        notifyDataSetChanged();
        container.setOffscreenPageLimit(fragmentKeys.size());
    }

    /**
     * 添加 ViewPager ITEM
     *
     * @param fragmentKey 导航条目
     */
    public boolean addItem(TrainTabItem fragmentKey) {
        // A null list or a title id that is already present is rejected with false, which keeps
        // title ids unique as item ids.
        if (this.fragmentItems != null) {
            for (TrainTabItem key : this.fragmentItems) {
                if (key.getTitleResId() == fragmentKey.getTitleResId()) {
                    return false;
                }
            }
            this.fragmentItems.add(fragmentKey);
            notifyDataSetChanged();
            container.setOffscreenPageLimit(fragmentItems.size());
            return true;
        }
        return false;
    }

    /**
     * 删除 ViewPager ITEM
     *
     * @param key 标题资源id
     */
    public boolean removeItem(int key) {
        if (this.fragmentItems != null) {
            for (TrainTabItem itemKey : this.fragmentItems) {
                if (itemKey.getTitleResId() == key) {
                    // Returning right after the removal keeps the for-each loop from continuing
                    // over the list it just changed.
                    this.fragmentItems.remove(itemKey);
                    notifyDataSetChanged();
                    container.setOffscreenPageLimit(fragmentItems.size());
                    return true;
                }
            }
        }
        return false;
    }

    public Object getFragment(int key) {
        if (this.fragmentItems != null) {
            for (int i = 0; i < this.fragmentItems.size(); i++) {
                TrainTabItem itemKey = fragmentItems.get(i);
                if (itemKey.getTitleResId() == key) {
                    // instantiateItem either finds the fragment already added under this item's id
                    // or creates one through getItem. finishUpdate then commits the transaction it
                    // opened.
                    Object object = instantiateItem(container, i);
                    finishUpdate(container);
                    return object;
                }
            }
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(fragmentItems.get(position).getTitleResId());
    }
}
