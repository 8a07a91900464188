/*
 * ViewPager that splits a list of bottom-menu functions into pages of PAGE_SIZE, each page a
 * GridView of COLUMNS columns backed by ChatBottomMenuAdapter. setBottomMenuData copies the given
 * list and installs a fresh adapter, so pages reflect the latest call; a null list gives no pages.
 * Clicking a real cell calls that function's onClick with the cell's context.
 */
package com.nd.module_im.im.widget.chat_bottom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nd.module_im.im.adapter.ChatBottomMenuAdapter;
import com.nd.module_im.viewInterface.chat.bottomMenu.IBottomFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入区的功能菜单（图片、拍照、文件…）：每页 4 列、ChatBottomMenuAdapter 的 8 格，点击执行该功能
 */
public class ChatBottomViewPager extends ViewPager {
    private static final int COLUMNS = 4;
    /**
     * With 4 columns this lays out two rows per page.
     */
    private static final int PAGE_SIZE = 8;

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
            // Ceiling division: 10 functions give (10 + 7) / 8 = 2 pages, 8 give 1, none give 0.
            return (mFunctions.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Context context = container.getContext();
            // Page 1 of 10 functions takes indices 8 and 9; the slice is copied because a subList
            // view would become invalid once setBottomMenuData clears mFunctions.
            final List<IBottomFunction> functions = new ArrayList<>(mFunctions.subList(position * PAGE_SIZE,
                    Math.min(mFunctions.size(), (position + 1) * PAGE_SIZE)));
            GridView page = new GridView(context);
            page.setNumColumns(COLUMNS);
            page.setAdapter(new ChatBottomMenuAdapter(context, functions));
            page.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    // 页中多出的空格不响应
                    if (index < functions.size()) {
                        functions.get(index).onClick(view.getContext());
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are built and removed per position, so no GridView is reused.
            container.removeView((View) object);
        }
    }
}
