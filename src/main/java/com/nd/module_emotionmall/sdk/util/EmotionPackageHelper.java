/*
 * Picks a display name for an emotion package from its per-language entries. A locale code is
 * mapped to the package's language tag, with a fallback to the "def" entry and then to the
 * package's own name.
 */
package com.nd.module_emotionmall.sdk.util;

import android.text.TextUtils;

import com.nd.module_emotionmall.sdk.bean.PackageLanguage;
import com.nd.module_emotionmall.sdk.bean.PackageWrap;

public final class EmotionPackageHelper {
	private EmotionPackageHelper() {

	}

	public static final String getEmotionNameByLanguage(PackageWrap pkg, String language) {
		String emotionName;
		if (pkg == null){
			emotionName = "";
		}else{
			PackageLanguage pl = matchEmotionLanguage(pkg, language);
			// The matched entry's name is used when it is non-empty; otherwise the package name is
			// used, or "" if that is empty too.
			emotionName = pl == null || TextUtils.isEmpty(pl.getName()) ? (TextUtils.isEmpty(pkg.getPkgName()) ? "" : pkg.getPkgName()) : pl.getName();
		}


		return emotionName;
	}

	/**
	 * 返回的language如果是"def" 说明没有一种语言匹配，是系统默认的
	 *
	 * @param pkg
	 * @param language
	 * @return
	 */
	public static PackageLanguage matchEmotionLanguage(PackageWrap pkg, String language) {
		if (pkg == null || pkg.getLanguages() == null || pkg.getLanguages().isEmpty()) {
			return null;
		}

		String matchLanguage;
		// Only "zh" and "zh-tw", in any case, map specially; everything else, including null,
		// becomes "en".
		if ("zh".equalsIgnoreCase(language)){
			matchLanguage = "cn";
		}else if ("zh-tw".equalsIgnoreCase(language)){
			matchLanguage = "tw";
		}else {
			matchLanguage = "en";
		}

		PackageLanguage result = null;
		PackageLanguage def = null;

		// Every entry's language must be non-null. An exact match ends the loop, so "zh-TW" with
		// entries def and tw returns tw, while entries def and en return def.
		for (PackageLanguage l : pkg.getLanguages()) {
			if (l.getLanguage().equals("def")) {
				def = l;
			}
			if (l.getLanguage().equals(matchLanguage)) {
				result = l;
				break;
			}

		}

		return result != null ? result : def;

	}
}
