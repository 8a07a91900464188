/*
 * Resource filter for document file items. It keeps only items whose type matches, ignoring case,
 * the type given at construction, and it leaves quality filtering as a pass-through. It orders
 * items by file size, smallest first.
 */
package com.nd.hy.android.platform.course.view.download;

import android.util.Log;

import com.nd.hy.android.platform.course.data.model.DocFileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DocumentAnalyzer extends ResourceFilter<DocFileItem> {

    private static final String TAG = DocumentAnalyzer.class.getSimpleName();
    private String mType;

    public DocumentAnalyzer(String type) {
        mType = type;
    }

    @Override
    List<DocFileItem> filterQuality(List<DocFileItem> resources) {
        return resources;
    }

    @Override
    List<DocFileItem> filterType(List<DocFileItem> docFileItemList) {
        List<DocFileItem> resultList = new ArrayList<>();
        for (DocFileItem fileItem : docFileItemList) {
            // Each item's getType must be non-null because equalsIgnoreCase is called on it; a
            // null mType matches nothing.
            if (fileItem.getType().equalsIgnoreCase(mType)) {
                resultList.add(fileItem);
            }
        }
        Log.d(TAG, "filterType result size = " + resultList.size());
        return resultList;
    }

    @Override
    List<DocFileItem> filterSize(List<DocFileItem> docFileItemList) {
        // Sorts the given list in place and returns that same list. Sizes 300 and 120 compare as
        // 300 - 120 = 180 > 0, so the 120 item comes first.
        Collections.sort(docFileItemList, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {

                return compareFileSize((DocFileItem) o, (DocFileItem) t1);
            }

            public int compareFileSize(DocFileItem a, DocFileItem b) {
                return a.getFileSize().intValue() - b.getFileSize().intValue();
            }
        });

        return docFileItemList;
    }
}
