/*
 * Carries a search type, a list position and a result object, which the presenter casts and reads
 * to open a detail page.
 */
package com.nd.hy.android.elearning.view.search.model;

public class OpenItem {

    public OpenItem(int searchType, int position, Object object){
        this.searchType = searchType;
        this.position = position;
        this.object = object;
    }

    public int searchType;
    public int position;
    public Object object;
}
