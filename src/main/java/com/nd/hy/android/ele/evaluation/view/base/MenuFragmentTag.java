package com.nd.hy.android.ele.evaluation.view.base;

/**
 * Name: MenuFragmentTag <br>
 * Description: Container 中 Fragment 的标签 <br>
 *
 *
 */
public enum MenuFragmentTag {
    /**
     * 评论
     */
    EvaluationFragment(0);

    /**
     * Every constant passes 0 here.
     */
    private int strId;

    MenuFragmentTag(int strId) {
        this.strId = strId;
    }

    public int getStrId() {
        return strId;
    }


}
