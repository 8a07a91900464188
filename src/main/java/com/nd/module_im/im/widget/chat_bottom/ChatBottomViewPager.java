package com.nd.module_im.im.widget.chat_bottom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.nd.module_im.viewInterface.chat.bottomMenu.IBottomFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入区的功能菜单（图片、拍照、文件…）：每页 2 行 4 列，点击执行该功能
 */
public class ChatBottomViewPager extends ViewPager {
    private static final int COLUMNS = 4;
    private static final int ROWS = 2;
    private static final int PAGE_SIZE = COLUMNS * ROWS;

    private final List<IBottomFunction> mFunctions = new ArrayList<>();

    public ChatBottomViewPager(Context context) {
        super(context);
    }

    public ChatBottomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBottomMenuData(List<IBottomFunction> functions) {
        mFunctions.clear();
        if (functions != null) {
            mFunctions.addAll(functions);
        }
        setAdapter(new FunctionPagerAdapter());
    }

    private class FunctionPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return (mFunctions.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Context context = container.getContext();
            GridLayout page = new GridLayout(context);
            page.setColumnCount(COLUMNS);
            int end = Math.min(mFunctions.size(), (position + 1) * PAGE_SIZE);
            for (int i = position * PAGE_SIZE; i < end; i++) {
                final IBottomFunction function = mFunctions.get(i);
                ChatBottomMenuItemView item = new ChatBottomMenuItemView(context);
                item.setData(function.getLabel(context), function.getAppResId());
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        function.onClick(v.getContext());
                    }
                });
                page.addView(item);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
