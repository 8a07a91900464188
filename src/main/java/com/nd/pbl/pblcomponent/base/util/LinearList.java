/*
 * Uses a plain ViewGroup as a small list: it trims or grows the children to one per array element,
 * then binds each child to the element at the same index. Existing children are kept and rebound
 * rather than recreated. The ViewHolder path inflates a layout and stores a holder made by
 * reflection as each child's tag, which initData later reads; the ViewController path lets the
 * caller create and bind the views.
 */
package com.nd.pbl.pblcomponent.base.util;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.star.starmodule.util.DisplayUtil;

/**
 * 以线性布局作为ListView处理
 */
public class LinearList {
    /**
     * Implementations are built with newInstance, so they need an accessible no-argument
     * constructor.
     */
    public interface ViewHolder<T> {
        void onCreateView(int index, View view, ViewGroup viewGroup);

        void onDataChange(int index, View cacheView, ViewGroup viewGroup, T data);
    }

    public interface ViewController<T> {
        View createView(int index, ViewGroup viewGroup);

        void onDataChange(int index, View cacheView, ViewGroup viewGroup, T data);
    }

    /**
     * 添加子view
     */
    public static void initSize(@NonNull ViewGroup viewGroup, int size, @LayoutRes int resource, @Nullable Class<? extends ViewHolder> holderClass) {
        //移除
        while (viewGroup.getChildCount() > size) {
            // Extra children are removed from the end, so 5 children with size 3 loses indices 4
            // and 3.
            viewGroup.removeViewAt(viewGroup.getChildCount() - 1);
        }
        //增加
        LayoutInflater layoutInflater = null;
        for (int i = viewGroup.getChildCount(); i < size; i++) {
            if (layoutInflater == null) {
                layoutInflater = DisplayUtil.getLayoutInflater(viewGroup.getContext());
            }
            // Inflating with attachToRoot true appends the new view, so the child is read back at
            // index i.
            layoutInflater.inflate(resource, viewGroup, true);
            View view = viewGroup.getChildAt(i);
            if (holderClass != null) {
                try {
                    ViewHolder viewHolder = holderClass.newInstance();
                    viewHolder.onCreateView(i, view, viewGroup);
                    view.setTag(viewHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 添加视图数据
     */
    public static <T> void initData(@NonNull ViewGroup viewGroup,
                                    @Nullable T[] objs) {
        if (objs != null) {
            // Binds only min(child count, array length) children; a null array binds nothing.
            for (int i = 0; i < viewGroup.getChildCount() && i < objs.length; i++) {
                View view = viewGroup.getChildAt(i);
                Object holder = view.getTag();
                if (holder instanceof ViewHolder) {
                    ((ViewHolder) holder).onDataChange(i, view, viewGroup, objs[i]);
                }
            }
        }
    }

    public static void initClick(@NonNull ViewGroup viewGroup,
                                 @Nullable View.OnClickListener listener) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            // Every child gets the same listener, which may be null.
            view.setOnClickListener(listener);
        }
    }

    public static <T> void init(@NonNull ViewGroup viewGroup,
                                @Nullable T[] objs, @LayoutRes int resource,
                                @Nullable Class<? extends ViewHolder> holderClass,
                                @Nullable View.OnClickListener listener) {
        // A null array removes all children and leaves data and click listeners alone.
        if (objs == null) {
            initSize(viewGroup, 0, resource, holderClass);
        } else {
            initSize(viewGroup, objs.length, resource, holderClass);
            initData(viewGroup, objs);
            initClick(viewGroup, listener);
        }
    }

    public static <T> void init(@NonNull ViewGroup viewGroup, @Nullable T[] objs, @NonNull ViewController<T> controller) {
        int size = objs == null ? 0 : objs.length;
        //移除
        while (viewGroup.getChildCount() > size) {
            viewGroup.removeViewAt(viewGroup.getChildCount() - 1);
        }
        //增加
        for (int i = viewGroup.getChildCount(); i < size; i++) {
            View view = controller.createView(i, viewGroup);
            // createView must return a view with no parent, because addView attaches it here.
            viewGroup.addView(view);
        }
        // Every child is rebound, old and new.
        for (int i = 0; i < viewGroup.getChildCount() && i < size; i++) {
            View view = viewGroup.getChildAt(i);
            controller.onDataChange(i, view, viewGroup, objs[i]);
        }
    }
}
