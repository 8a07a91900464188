/*
 * Narrows a list of document file items through the ResourceFilter hooks. The quality hook passes
 * the list through, the type hook keeps items whose type matches the one fixed at construction,
 * and the size hook orders items by file size.
 */
package com.nd.hy.android.platform.course.core.download;

import android.util.Log;

import com.nd.hy.android.platform.course.core.model.resource.DocumentFileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文档文件分析器
 *
 */
public class DocumentAnalyzer extends ResourceFilter<DocumentFileItem> {
    private String mType;
    private static final String TAG = DocumentAnalyzer.class.getSimpleName();

    public DocumentAnalyzer(String type) {
        mType = type;
    }
    
    @Override
    List<DocumentFileItem> filterQuality(List<DocumentFileItem> list) {
        return list;
    }

    @Override
    List<DocumentFileItem> filterType(List<DocumentFileItem> list) {
        List<DocumentFileItem> result = new ArrayList<DocumentFileItem>();
        for (DocumentFileItem docFileItem : list) {
            // The comparison ignores case, so a filter of pdf keeps items typed PDF; kept items
            // retain their input order.
            if (docFileItem.getType().equalsIgnoreCase(mType)) {
                result.add(docFileItem);
            }
        }
        Log.d(TAG, "filterType result size = " + result.size());
        return result;
    }

	@Override
    List<DocumentFileItem> filterSize(List<DocumentFileItem> list) {
    	// Sorts the caller's list in place, in ascending order of size, and returns that same
    	// object.
    	Collections.sort(list, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return compareFileSize((DocumentFileItem) lhs , (DocumentFileItem) rhs);
			}
			public int compareFileSize(DocumentFileItem lFileItem , DocumentFileItem rFileItem){
				long l1 = lFileItem.getFileSize();
				long l2 = rFileItem.getFileSize();
				// Only the sign of the difference matters: sizes 300 and 120 give a gap of 180 and
				// a result of 1.
				long gap = l1-l2;
				if(gap > 0){
					return 1;
				}else if(gap < 0){
					return -1;
				}else {
					return 0;
				}
			}
		});
    	return list;
    }
}
