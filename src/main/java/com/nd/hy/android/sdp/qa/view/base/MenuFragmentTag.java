/*
 * Names the three screens ModuleFragmentGenerator can build, each carrying an int read through
 * getStrId.
 */
package com.nd.hy.android.sdp.qa.view.base;

public enum  MenuFragmentTag {
    ModuleFilterFragment(2),
    QaFragment(0),
    QaDetailFragment(1);

    private  int strId;

    MenuFragmentTag(int strId){
        this.strId = strId;
    }

    public int getStrId(){
        return strId;
    }
}
