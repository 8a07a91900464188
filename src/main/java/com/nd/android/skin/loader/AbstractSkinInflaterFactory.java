/*
 * Base inflater factory that records which attributes of each inflated view should follow the
 * skin, then replays them later. Parsing starts from the filter attribute in the skin namespace, a
 * comma list of attribute names. Entries starting with "style." select attributes inside the
 * view's style. Direct attributes whose value is an id reference, and style attributes covered by
 * the SkinRetrieveStytle styleable, become SkinItems, with theme attributes resolved to the type
 * and name they point at. Items build up in one shared list that applySkin walks in insertion
 * order and clean empties.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.LayoutInflaterFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.nd.android.skin.R;
import com.nd.android.skin.attr.AttrFactory;
import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.attr.SkinItem;
import com.nd.android.skin.config.AttrResConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractSkinInflaterFactory implements LayoutInflaterFactory {

    /**
     * Shared by every view this factory inflates and grows until clean is called, so a long-lived
     * factory keeps the items of all earlier views.
     */
    protected List<SkinItem> mSkinItems = new ArrayList<SkinItem>();

    /**
     * Each item applies itself against the given context; an empty list does nothing.
     */
    public void applySkin(SkinContext pageContext) {

        if (!mSkinItems.isEmpty()) {
            for (SkinItem si : mSkinItems) {
                si.apply(pageContext);
            }
        }
    }

    public void addSkinAttrs(List<SkinItem> skinItems) {
        mSkinItems.addAll(skinItems);
    }

    public void addSkinAttr(SkinItem skinItem) {
        mSkinItems.add(skinItem);
    }

    public void clean() {
        mSkinItems.clear();
    }

    protected List<SkinItem> parseSkinAttr(Context context, View view, AttributeSet attrs) {
        return get(context, view, attrs);
    }

    /**
     * Returns null when the view has no filter attribute, and otherwise a list that may be empty.
     * Spaces are removed before splitting, so "textColor, background" gives ["textColor",
     * "background"]. Style items are appended after all direct items, whatever the attribute
     * order.
     */
    private static List<SkinItem> get(Context context, View view, AttributeSet attrs) {
        // 过滤属性配置的属性
        String strFilter = attrs.getAttributeValue(AttrResConfig.NAMESPACE, AttrResConfig.SKIN_ATTR_FILTER);
        List<SkinItem> skinItems = null;
        if(!TextUtils.isEmpty(strFilter)) {
	        String[] f = strFilter.replaceAll(" ", "").split(",");
	        List<String> filterAttrNames = Arrays.asList(f);
	        skinItems = new ArrayList<SkinItem>();
	        List<SkinItem> styleSkinItems = null;
	
	        for (int i = 0; i < attrs.getAttributeCount(); i++) {
	            String attrName = attrs.getAttributeName(i);
	            String attrValue = attrs.getAttributeValue(i);
	            // 处理style
	            if (attrName.equals("style")) {
	                // The style is parsed with only the "style." entries, with that prefix
	                // removed.
	                styleSkinItems = getStyleItem(context, view, attrValue, getStyleFilter(filterAttrNames));
	            } else if (filterAttrNames.contains(attrName)) {
	                // 处理变换属性
	                SkinAttr skinAttr = AttrFactory.getInstance().getSkinAttr(attrName);
	                // Attributes with no registered SkinAttr handler are ignored even when the
	                // filter lists them.
	                if (skinAttr != null) {
	                    // A value such as "@<decimal id>" becomes an item; a literal such as
	                    // "16sp" is skipped.
	                    if (attrValue.startsWith("@") || attrValue.startsWith("?")) {//变换属性,值必须是@int 或者 ?int（attr类型）
	                        SkinItem skinItem = createSkinItem(context, view, attrName, attrValue);
	                        if (skinItem != null) {
	                            skinItems.add(skinItem);
	                        }
	                    }
	                }
	            }
	        }
	        if (styleSkinItems != null) {
	            skinItems.addAll(styleSkinItems);
	        }
        }
        return skinItems;
    }

    /**
     * 解析style对应的属性
     * @param filters 去掉"style."前缀的过滤表
     */
    private static List<SkinItem> getStyleItem(Context context, View view, String attrValue, List<String> filters) {
        // The style name is found from a theme attribute, a numeric id or a "@style/" name; the
        // style's attributes are then read through the SkinRetrieveStytle styleable.
        List<SkinItem> skinItems = new ArrayList<SkinItem>();
        String resName = null;
        // A "?" value names a theme attribute; getAttrResource finds what the theme points it at,
        // and only that resource's name is kept as the style name.
        if (attrValue.startsWith("?")) {
        	int attrId;
        	try {
        		// ?十进制id 形式
        		attrId = Integer.parseInt(attrValue.substring(1));
        	} catch (NumberFormatException e) {
        		// mode=?selectableItemBackground 形式
        		attrId = context.getResources().getIdentifier(attrValue.substring(1), "attr", context.getPackageName());
        	}
            // 0 means neither the parse nor getIdentifier found the attribute, so resName stays
            // null and an empty list is returned.
            if (attrId != 0) {
            	String attrResName = context.getResources().getResourceEntryName(attrId);
            	String[] typeAndName;
                if ((typeAndName = getAttrResource(context, attrResName)) != null && typeAndName.length == 2) {
                	resName = typeAndName[1];
                }
            }
        } else if (attrValue.length() > 1 && attrValue.startsWith("@") && TextUtils.isDigitsOnly(attrValue.substring(1))) {
        	// Compiled layouts give "@<decimal id>"; the style name is read from the id.
        	resName = context.getResources().getResourceEntryName(Integer.parseInt(attrValue.substring(1)));
        } else {
        	// Any other value that does not start with "?" is taken to start with "@style/"; for
        	// example "@style/Title" gives "Title".
        	resName = attrValue.substring("@style/".length(), attrValue.length());
        }
        if (!TextUtils.isEmpty(resName)) {
            // The style is looked up by name in the app's own package; an unknown name gives 0.
            int identifier = context.getResources().getIdentifier(resName, "style", context.getPackageName());
            TypedArray ta = context.obtainStyledAttributes(identifier, R.styleable.SkinRetrieveStytle);
            for (int i = 0; i < R.styleable.SkinRetrieveStytle.length; i++) {
                // The -1 default comes back for attributes the style does not set, so only
                // resource references become candidates.
                int id = ta.getResourceId(i, -1);
                if (id != -1) {
                    // The entry name of the styleable's attribute is compared with the filter, so
                    // "style.textColor" in the filter matches the textColor entry.
                    String retrivedStyleAttrName = context.getResources().getResourceEntryName(R.styleable.SkinRetrieveStytle[i]);//android:textColor等
                    if (filters.contains(retrivedStyleAttrName)) {//filter中
                        String itemResName = context.getResources().getResourceEntryName(id);
                        String itemResType = context.getResources().getResourceTypeName(id);//可能是attr或者color等
                        SkinItem skinItem = createSkinItem(context, view, retrivedStyleAttrName, itemResType, itemResName);
                        if (skinItem != null) {
                            skinItems.add(skinItem);
                        }
                    }
                }

            }
            ta.recycle();
        }
        return skinItems;
    }


    /**
     * 通过资源名称创建皮肤项
     * @param resType attr/color/drawable等
     */
    private static SkinItem createSkinItem(Context context, View view, String attrName, String resType, String resName) {
        // Returns null when attrName has no SkinAttr handler, or when an attr type cannot be
        // resolved through the theme. Otherwise the item stores the resource type and name rather
        // than a numeric id.
        SkinItem item = null;
        SkinAttr skinAttr = AttrFactory.getInstance().getSkinAttr(attrName);
        if (skinAttr != null) {
            // A theme attribute is followed one step: an attr that the theme maps to color/x gives
            // type "color" and name "x".
            if (resType.equals("attr")) {//resName是attr,需要转换为真是属性type/name
                String[] realResTypeAndName = getAttrResource(context, resName);
                if (realResTypeAndName != null && realResTypeAndName.length == 2) {
                    item = new SkinItem(view, skinAttr, realResTypeAndName[0], realResTypeAndName[1]);
                }
            } else {
                item = new SkinItem(view, skinAttr, resType, resName);
            }
        }
        return item;
    }

    /**
     * 通过资源id创建皮肤项
     * @param attrValue @int 或者 ?int(attr类型)
     */
    private static SkinItem createSkinItem(Context context, View view, String attrName, String attrValue) {
        // The id follows the one-character "@" or "?" prefix, and id 0 gives null. The resource's
        // own type decides the path: "attr" for "?" references, otherwise something like "color"
        // or "drawable".
        int id = Integer.parseInt(attrValue.substring(1));
        SkinItem item;
        if (id != 0) {
            String resType = context.getResources().getResourceTypeName(id);//可能是attr或者color等
            String resName = context.getResources().getResourceEntryName(id);
            item = createSkinItem(context, view, attrName, resType, resName);

        } else {
            item = null;
        }
        return item;
    }

    /**
     * Returns {type, name} of the resource that the theme maps the attribute to, or null when the
     * theme does not define it or gives a literal value.
     */
    private static String[] getAttrResource(Context context, String resName) {
        // resolveAttribute is called with resolveRefs false, so data is the id the theme names
        // directly; if that is itself an attribute, type "attr" is returned unchanged.
        int identifier = context.getResources().getIdentifier(resName, "attr", context.getPackageName());
        TypedValue typedValue = new TypedValue();
        boolean isFound = context.getTheme().resolveAttribute(identifier, typedValue, false);
        String[] ss;
        if (isFound && (typedValue.type == TypedValue.TYPE_REFERENCE || typedValue.type == TypedValue.TYPE_ATTRIBUTE)) {
            int id = typedValue.data;
            String realResName = context.getResources().getResourceEntryName(id);
            String realResType = context.getResources().getResourceTypeName(id);
            ss = new String[]{realResType, realResName};
        } else {
            ss = null;
        }
        return ss;
    }

    /**
     * 获取style真是属性过滤表.
     * 过滤表中"style."开始的属性
     * @param filters
     * @return 去掉"style."前缀的过滤表
     */
    private static List<String> getStyleFilter(List<String> filters) {
        // Entries without the prefix are dropped; "style.textColor" gives "textColor", and since
        // indexOf finds the first dot, "style.a.b" gives "a.b".
        List<String> styleFilters = new ArrayList<String>();
        for (String filter : filters) {
            if (filter.startsWith("style.")) {
                styleFilters.add(filter.substring(filter.indexOf(".") + 1));
            }
        }
        return styleFilters;
    }


}
