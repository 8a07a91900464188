/*
 * Inflater factory that creates views itself. When the system skin is not the original one, it
 * records their skin items and applies them right away through a PageContext built from the given
 * context and skin context. Whether recording happens is fixed at construction.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.android.skin.Skin;
import com.nd.android.skin.attr.SkinItem;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

public class SkinInflaterFactory extends AbstractSkinInflaterFactory {

    private boolean mIsChangeable = false;
    protected PageContext mPageContext;

    public SkinInflaterFactory(Context context, SkinContext pageContext) {
        mPageContext = new PageContext(context, pageContext);
        // Read once, so a skin switch after construction does not change whether this factory
        // records items.
        mIsChangeable = !SkinManager.getInstance().getSystemSkinContext().isOriginal();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = createView(context, name, attrs);
        if (view == null) {
            view = null;
        } else if (mIsChangeable) {
            List<SkinItem> items = parseSkinAttr(context, view, attrs);
            if (items != null) {
                mSkinItems.addAll(items);
            }

            // 默认皮肤不需要进行换肤
            if (!SkinManager.getInstance().isDefaultSkin(context)) {
            	if(Skin.sInitStatus == Skin.InitStatus.SUCCESS) {
	                // Every item recorded so far is applied again, not only those of the new view,
	                // so the work grows with the number of views inflated.
	                for (SkinItem item : mSkinItems) {
	                    item.apply(mPageContext);
	                }
            	} else if(Skin.sInitStatus == Skin.InitStatus.INIT) {
            		Logger.e(getClass(), "没有初始化!!!!!!!!");
            	} else if(Skin.sInitStatus == Skin.InitStatus.PENDING) {
            		Logger.e(getClass(), "皮肤资源包还没有加载完成!!!!!!!!");
            	}
            }
        }
        return view;
    }

    /**
     * Returns null when no class matches or construction fails, and the error is logged. Names
     * that contain a dot are created as full class names with no prefix.
     */
    private View createView(Context context, String name, AttributeSet attrs) {
        View view = null;
        try {
            // Names without a dot are framework classes; "View" is tried in android.view first, and
            // the other packages are tried in turn.
            if (-1 == name.indexOf('.')) {
                if ("View".equals(name)) {
                    view = tryCreateView(context, name, "android.view.", attrs);
                }
                if (view == null) {
                    view = tryCreateView(context, name, "android.widget.", attrs);
                }
                if (view == null) {
                    view = tryCreateView(context, name, "android.webkit.", attrs);
                }
                if (view == null) {
                    view = tryCreateView(context, name, "android.view.", attrs);
                }
            } else {
                view = LayoutInflater.from(context).createView(name, null, attrs);
            }
            Logger.i(getClass(), "about to create " + name);

            return view;
        } catch (Exception e) {
            Logger.e(getClass(), "error while create 【" + name + "】 : " + e.getMessage());

            return null;
        }
    }

    /**
     * Only ClassNotFoundException means the next package is tried; other exceptions reach
     * createView's catch, which ends the search with null.
     */
    private View tryCreateView(Context context, String name, String prefix, AttributeSet attrs) {
        try {
            return LayoutInflater.from(context).createView(name, prefix, attrs);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
