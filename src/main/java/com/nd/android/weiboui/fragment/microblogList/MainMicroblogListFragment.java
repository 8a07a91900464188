package com.nd.android.weiboui.fragment.microblogList;

/**
 * The list of a square page (the public square, follows, handpicked): the common post list with
 * pull refresh and load-more as BaseMicroblogListFragment runs it.
 */
public class MainMicroblogListFragment extends BaseMicroblogListFragment {
}
