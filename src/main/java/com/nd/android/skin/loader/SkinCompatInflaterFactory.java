package com.nd.android.skin.loader;

import android.content.Context;
import android.support.v7.app.AppCompatDelegate;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.android.skin.Skin;
import com.nd.android.skin.attr.SkinItem;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

/**
 * The skin factory of an AppCompat page: the AppCompat delegate creates the views (so the page
 * keeps its AppCompat widgets, which the delegate can no longer install itself once this factory
 * is set), and the skin attributes of each view are collected as in SkinInflaterFactory.
 */
public class SkinCompatInflaterFactory extends AbstractSkinInflaterFactory {
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    private final AppCompatDelegate mDelegate;
    private final boolean mIsChangeable;
    protected SkinContext mPageContext;

    public SkinCompatInflaterFactory(AppCompatDelegate delegate, SkinContext pageContext) {
        mDelegate = delegate;
        mPageContext = pageContext;
        mIsChangeable = !SkinManager.getInstance().getSystemSkinContext().isOriginal();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = mDelegate.createView(parent, name, context, attrs);
        if (view == null) {
            view = createView(context, name, attrs);
        }
        if (view != null && mIsChangeable) {
            List<SkinItem> items = parseSkinAttr(context, view, attrs);
            if (items != null) {
                mSkinItems.addAll(items);
                if (!SkinManager.getInstance().isDefaultSkin(context)) {
                    if (Skin.sInitStatus == Skin.InitStatus.SUCCESS) {
                        for (SkinItem item : items) {
                            item.apply(mPageContext);
                        }
                    } else {
                        Logger.e("SkinCompatInflaterFactory", "skin not loaded yet: " + Skin.sInitStatus);
                    }
                }
            }
        }
        return view;
    }

    /** Null lets LayoutInflater create the view itself. */
    private View createView(Context context, String name, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            if (name.indexOf('.') != -1) {
                return inflater.createView(name, null, attrs);
            }
            for (String prefix : PREFIXES) {
                try {
                    return inflater.createView(name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
        } catch (Exception e) {
            Logger.e("SkinCompatInflaterFactory", "error while create 【" + name + "】 : " + e.getMessage());
        }
        return null;
    }
}
