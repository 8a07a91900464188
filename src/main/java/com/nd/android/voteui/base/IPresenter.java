package com.nd.android.voteui.base;

/**
 * Presenter of a page; released with the page.
 */
public interface IPresenter {
    void onDestroy();
}
